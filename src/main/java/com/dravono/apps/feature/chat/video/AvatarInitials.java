/*
 * Reduces a name to at most two characters, the first of each space-separated word.
 */
package com.dravono.apps.feature.chat.video;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small utility to render a user's initials
 *
 */
public final class AvatarInitials {
    public static String toInitials(String str) {
        return extractInitials(str);
    }

    private static String extractInitials(String name) {
        // Double spaces produce empty words, which have no first character and are skipped.
        List<String> words = kotlin.text.StringsKt.split(name, new String[]{" "}, false, 0);
        Collection destination = new ArrayList();

        for (Object element : words) {
            String it = (String) element;
            Character ch = kotlin.text.StringsKt.firstOrNull(it);
            if (ch != null) {
                destination.add(ch);
            }
        }
        // Keeps the first two characters and joins them without separators, so "Ada  King
        // Lovelace" yields A, K, L and returns "AK", case unchanged.
        return kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.take(destination, 2), "", "", "", -1, "...", null);
    }
}
