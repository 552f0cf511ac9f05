/*
 * Declares the Intents the exhibitor feature needs: exhibitor, list and filtered screens, plus
 * product and people carousels. Implementations decide where each Intent leads. A nested helper
 * fills in default arguments for the people carousel.
 */
package com.dravono.apps.feature.bravano;

import android.content.Context;
import android.content.Intent;

import com.dravono.apps.core.ui.adapter.product.recycler.Product;

import app.contact.view.Person;

import app.program.Program;

import java.util.List;

public interface ExhibitorNavigator {
    Intent createExhibitorIntent(Context context, String companyId, String title, String type);

    Intent createProductCarouselIntent(Context context, List<Program> productList, int selectedProduct);

    Intent createPeopleCarouselActivityIntent(Context context, List<? extends Person> people, int position, String event);

    final class DefaultImpls {
        /**
         * Bit 4 of i resets position to 0 and bit 8 resets event to null before the call is
         * delegated, so i = 12 resets both and i = 0 changes nothing. A non-null obj throws
         * instead.
         */
        public static Intent createPeopleCarouselActivityIntent$default(ExhibitorNavigator navigator, Context context, List people, int position, String event, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createPeopleCarouselActivityIntent");
            }
            if ((i & 4) != 0) {
                position = 0;
            }
            if ((i & 8) != 0) {
                event = null;
            }
            return navigator.createPeopleCarouselActivityIntent(context, people, position, event);
        }
    }

    Intent createProductsIntent(Context context, List<Product> products, int position, String type);

    Intent createExhibitorListIntent(Context context, String title, String type);

    Intent createFilteredBravanoIntent(Context context, String companyId, String name, String type, int orientation);
}
