package com.dravono.apps.core.ui.base.carousel;

import java.io.Serializable;

/**
 * Makes the pages of a carousel: each position's page, its stable id, and the removal of a page.
 * Implementations travel in navigation arguments.
 */
public interface FragmentFactory extends Serializable {

    int getCount();

    long getItemId(int position);

    boolean contains(long itemId);

    CarouselFragment<?, ?> createFragment(int position);

    void remove(int position);
}
