/*
 * Exposes R.id.text_custom_fields_type as one constant set when the class loads.
 */
package com.dravono.apps.feature.bravano;

public final class ExhibitorIds {
    public static final int EXHIBITOR_ID;

    static {
        EXHIBITOR_ID = R.id.text_custom_fields_type;
    }
}
