/*
 * Data class for an EventItem view whose generated equality includes the nullable categoryId.
 */
package app.contact.view

data class ProductsView(
    override val viewId: String,
    val categoryId: String?,
    override val name: String,
    override val color: Int,
    override val icon: String?
): EventItem()
