/*
 * Gives each ProductBase subtype an id equal to its Java class name.
 */
package com.dravono.apps.android.ui.product

import com.dravono.apps.core.ui.base.Identifiable

sealed class ProductBase : Identifiable {
    override val id: String
        get() = javaClass.name
}
