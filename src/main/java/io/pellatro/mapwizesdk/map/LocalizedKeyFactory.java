package io.pellatro.mapwizesdk.map;

import java.util.Locale;

/**
 * Feature property names in the device's language: "title_" gives "title_fr" on a French device.
 */
final class LocalizedKeyFactory {
    private LocalizedKeyFactory() {
    }

    static String create(String prefix) {
        return prefix + Locale.getDefault().getLanguage();
    }
}
