/*
 * Inflates a fixed layout into itself, looks up its six child views once in init, and fills them
 * either from a Person through bind or from raw values through updateFields. bind only forwards
 * the person's fields. applyColoring recolors the three text views and nothing else.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.contact.view.Person
import app.text.inflateView
import app.text.loadImage
import de.hdodenhof.circleimageview.CircleImageView
import res.Ids
import res.Layouts
import theme.Coloring

/** Small view showing a person's photo or initial, name, company, position and online indicator. */
class SmallUserInfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val photoView: CircleImageView
    private val placeholderView: TextView
    private val nameView: TextView
    private val companyView: TextView
    private val positionView: TextView
    private val onlineIndicatorView: ImageView

    init {
        // The findViewById lookups below search this view's children, so they have to run after
        // this inflation.
        inflateView(Layouts.view_small_user_info, attachToRoot = true)
        placeholderView = findViewById(Ids.imagePlaceholder)
        photoView = findViewById(Ids.photo)
        nameView = findViewById(Ids.nameText)
        companyView = findViewById(Ids.currentCompanyText)
        positionView = findViewById(Ids.positionText)
        onlineIndicatorView = findViewById(Ids.onlineIndicatorImage)
    }

    fun applyColoring(coloring: Coloring) {
        // The placeholder initial and the online indicator keep their layout colors.
        listOf(nameView, companyView, positionView).forEach { view ->
            view.setTextColor(coloring.textColor)
        }
    }

    fun bind(person: Person) = updateFields(
        name = person.name,
        photoUrl = person.image,
        company = person.company,
        position = person.position,
        isOnline = person.isOnline,
    )

    fun updateFields(
        name: CharSequence,
        photoUrl: String?,
        company: CharSequence?,
        position: CharSequence?,
        isOnline: Boolean,
    ) {
        // The placeholder shows the first character of the name.
        placeholderView.text = name.first().toString()
        // The initial shows only when photoUrl is null. An empty but non-null URL still hides it.
        placeholderView.isVisible = photoUrl == null
        photoView.loadImage(photoUrl)
        nameView.text = name
        // A null company or position clears the matching text view, so it does not keep text from
        // an earlier bind.
        companyView.text = company
        positionView.text = position
        onlineIndicatorView.isVisible = isOnline
    }
}
