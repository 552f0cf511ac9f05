package com.dravono.apps.feature.chat.video;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small utility to render a user's initials
 *
 */
public final class AvatarInitials {
    /**
     * Delegates unchanged, so all behaviour lives in extractInitials.
     */
    public static String toInitials(String str) {
        return extractInitials(str);
    }

    private static String extractInitials(String name) {
        List<String> words = kotlin.text.k_2.r0(name, new String[]{" "}, false, 0, 6, null);
        // Characters are gathered in word order, which decides which initials come first.
        Collection destination = new ArrayList();

        for (Object element : words) {
            String it = (String) element;
            Character ch = kotlin.text.k_2.L0(it);
            // A word that yields null adds nothing, so it never leaves a gap or placeholder.
            if (ch != null) {
                destination.add(ch);
            }
        }
        return kotlin.collections.n_2.Z(kotlin.collections.n_2.l0(destination, 2), "", null, null, 0, null, null, 62,
                null);
    }
}
