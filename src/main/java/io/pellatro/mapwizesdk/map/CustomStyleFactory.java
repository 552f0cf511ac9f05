/*
 * Builds a style expression that reads a feature's "custom_"-prefixed property first and falls
 * back to the plain property when it is absent.
 */
package io.pellatro.mapwizesdk.map;

import com.mapbox.mapboxsdk.style.expressions.Expression;

class CustomStyleFactory {

    static Expression create(String property) {
        return Expression.coalesce(
                Expression.get("custom_" + property),
                Expression.get(property)
        );
    }

}
