/*
 * Moves the products screen's five arguments through a Bundle. toBundle writes each one under its
 * property name. fromBundle reads them back and requires viewId, eventId, label and color. Builder
 * only forwards its values to the constructor.
 */
package com.dravono.apps.android.ui.product.list

import android.os.Bundle

/**
 * Arguments of the products screen: the event's products view, the category it opens on (null for
 * the view's own), the event, the label and the highlight colour.
 */
data class ProductsArgs(
    val viewId: String,
    val categoryId: String?,
    val eventId: String,
    val label: String,
    val color: Int
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("viewId", viewId)
        result.putString("categoryId", categoryId)
        result.putString("eventId", eventId)
        result.putString("label", label)
        result.putInt("color", color)
        return result
    }

    class Builder(
        private val viewId: String,
        private val categoryId: String?,
        private val eventId: String,
        private val label: String,
        private val color: Int
    ) {
        fun build(): ProductsArgs = ProductsArgs(viewId, categoryId, eventId, label, color)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductsArgs {
            bundle.classLoader = ProductsArgs::class.java.classLoader
            // A required key that is missing or holds null throws; categoryId is read without this
            // check, so a null category stays null.
            fun required(key: String): String = bundle.getString(key)
                ?: throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
            // The colour is checked by presence because getInt would give 0 for a missing key, and
            // that cannot be told apart from a real 0.
            if (!bundle.containsKey("color")) {
                throw IllegalArgumentException("Required argument \"color\" is missing and does not have an android:defaultValue")
            }
            return ProductsArgs(required("viewId"), bundle.getString("categoryId"), required("eventId"), required("label"), bundle.getInt("color"))
        }
    }
}
