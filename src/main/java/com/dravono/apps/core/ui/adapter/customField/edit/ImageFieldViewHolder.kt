/*
 * Edit row for an ImageCustomField that shows the current image or a placeholder. Tapping the
 * image or the add button opens a list dialog offering camera, gallery and, when an image exists,
 * remove. Camera and gallery call ImageFieldCallbacks with the unchanged item, while remove hands
 * the callbacks a copy with imageUrl set to null. The callbacks are kept typed as
 * ImageFieldCallbacks, and getCallbacks is overridden, so these calls compile against the narrower
 * interface.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import app.customfields.ImageCustomField
import app.text.inflate
import app.text.itemContext
import app.text.loadWhenLaidOut
import res.R
import theme.Coloring

class ImageFieldViewHolder private constructor(
    view: View,
    private val callbacks2: ImageFieldCallbacks
) : CustomFieldViewHolder<ImageCustomField>(view, callbacks2) {
    companion object {
        fun create(parent: ViewGroup, callbacks: ImageFieldCallbacks): ImageFieldViewHolder {
            return ImageFieldViewHolder(parent.inflate(R.layout.custom_field_image), callbacks)
        }
    }

    interface ImageFieldCallbacks : CustomFieldViewHolder.DisabledInfoListener {
        fun onGalleryRequested(item: ImageCustomField)

        fun onCameraRequested(item: ImageCustomField)
    }

    private val imageView: ImageView = view.findViewById<ImageView>(R.id.image)
        .apply {
            // Clips the drawn image to the view's outline, so a shaped background also shapes the
            // picture.
            clipToOutline = true
            setOnClickListener(::onImageClicked)
        }
    private val addButton: FloatingActionButton = view.findViewById<FloatingActionButton>(R.id.add_button)
        .apply { setOnClickListener(::onAddClicked) }

    private fun removeItem() {
        this.item.copy(imageUrl = null).run { getCallbacks().onDisabledInfoRequested(this) }
    }

    private fun showOptionsDialog() {
        // Remove is offered only when a URL is present. The order of entries must match the
        // indices handled in onOptionSelected.
        val items =
            if (item.imageUrl.isNullOrEmpty()) {
                arrayOf(itemContext.getString(R.string.custom_fields_camera),
                    itemContext.getString(R.string.custom_fields_gallery))
            } else {
                arrayOf(itemContext.getString(R.string.custom_fields_camera),
                    itemContext.getString(R.string.custom_fields_gallery),
                    itemContext.getString(R.string.bt_bottom_remove))
            }
        val builder = StyledAlertDialogBuilder(itemContext).setItems(items, ::onOptionSelected)
        builder.show()
    }

    private fun onOptionSelected(dialog: DialogInterface, which: Int) {
        // which is the index into the dialog's items: 0 is camera, 1 is gallery and 2 is remove,
        // which exists only in the three-entry list.
        when (which) {
            0 -> item.run { getCallbacks().onCameraRequested(this) }
            1 -> item.run { getCallbacks().onGalleryRequested(this) }
            2 -> removeItem()
        }
    }

    private fun onImageClicked(view: View) {
        showOptionsDialog()
    }

    private fun onAddClicked(view: View) {
        showOptionsDialog()
    }

    override fun bind(item: ImageCustomField, coloring: Coloring) {
        super.bind(item, coloring)
        val imageUrl = item.imageUrl
        addButton.visibility = if (imageUrl == null) View.VISIBLE else View.GONE
        if (imageUrl == null) {
            imageView.setImageResource(R.drawable.placeholder)
        } else if (imageUrl.startsWith("http")) {
            imageView.loadWhenLaidOut(imageUrl)
        } else {
            imageView.setImageURI(Uri.parse(imageUrl))
        }
        // Disabling both views blocks their click listeners, so non-editable items cannot open the
        // options dialog.
        arrayOf<View>(imageView, addButton).forEach {
            it.isEnabled = item.isEditable
        }
    }

    override fun getCallbacks(): ImageFieldCallbacks = callbacks2
}
