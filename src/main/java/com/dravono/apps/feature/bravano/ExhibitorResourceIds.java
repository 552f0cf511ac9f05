/*
 * Four integer constants, each fixed from a literal in the static initializer and read-only
 * afterwards, so changing a value means editing it here.
 */
package com.dravono.apps.feature.bravano;

public final class ExhibitorResourceIds {
    public static final int EXHIBITOR_EMPTY_ID;
    public static final int EXHIBITOR_FOOTER_ID;
    public static final int EXHIBITOR_HEADER_ID;
    public static final int EXHIBITOR_ITEM_ID;

    static {
        EXHIBITOR_EMPTY_ID = 2131099708;
        EXHIBITOR_FOOTER_ID = 2131100256;
        EXHIBITOR_HEADER_ID = 2131100257;
        EXHIBITOR_ITEM_ID = 2131100310;
    }
}
