package io.pellatro.mapwizesdk.map;

class CustomStyleFactory {

    /**
     * For property "color" this yields "custom_color" first, then "color".
     */
    static k6.a_2 create(String property) {
        return k6.a_2.d(
                k6.a_2.j("custom_" + property),
                k6.a_2.j(property)
        );
    }

}
