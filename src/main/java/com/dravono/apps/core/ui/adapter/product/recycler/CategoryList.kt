/*
 * Wraps a list of categories so they form one row of the product list.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import model.Category

data class CategoryList(val categories: List<Category>) : ProductListItem()
