/*
 * One shared ProductListItem holding null. The private constructor keeps INSTANCE the only
 * instance.
 */
package com.dravono.apps.core.ui.adapter.product.recycler;

public final class ProductPlaceholderItem extends ProductListItem {
  public static final ProductPlaceholderItem INSTANCE = new ProductPlaceholderItem();

  private ProductPlaceholderItem() {
    super(null);
  }
}
