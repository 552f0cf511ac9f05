/*
 * One shared ProductListItem holding null. The private constructor keeps INSTANCE the only
 * instance.
 */
package com.dravono.apps.core.ui.adapter.product.recycler;

public final class ProductFooterItem extends ProductListItem {
  public static final ProductFooterItem INSTANCE = new ProductFooterItem();

  private ProductFooterItem() {
    super(null);
  }
}
