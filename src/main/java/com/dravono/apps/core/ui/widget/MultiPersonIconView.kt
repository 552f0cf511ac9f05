/*
 * Shows one, two or three person images by switching between three alternative layouts in the
 * inflated layout: a single image view, group2 and group3. setImages picks the layout from the
 * list size, loads the images into that layout's views and hides the other layouts.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.text.inflateView
import app.text.loadImage
import com.dravono.apps.core.R
import de.hdodenhof.circleimageview.CircleImageView

class MultiPersonIconView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {

    init {
        inflateView(R.layout.layout_multi_person_icon, true)
    }

    /**
     * Lists longer than three use only their first three entries. For example, five URLs fill
     * image1_3, image2_3 and image3_3 with entries 0, 1 and 2. An empty list hides every layout.
     */
    fun setImages(images: List<String>) {
        if (images.isEmpty()) {
            findViewById<CircleImageView>(R.id.image1_1).visibility = View.GONE
            findViewById<Group>(R.id.group2).visibility = View.GONE
        } else {
            when (images.size) {
                1 -> {
                    // The single-image case calls loadImage without the drawable argument that the
                    // two- and three-image cases pass.
                    findViewById<CircleImageView>(R.id.image1_1).loadImage(images[0])
                    findViewById<CircleImageView>(R.id.image1_1).visibility = View.VISIBLE
                    findViewById<Group>(R.id.group2).visibility = View.GONE
                }
                2 -> {
                    findViewById<CircleImageView>(R.id.image1_2).loadImage(images[0], R.drawable.icon_path_simple)
                    findViewById<CircleImageView>(R.id.image2_2).loadImage(images[1], R.drawable.icon_path_simple)
                    findViewById<CircleImageView>(R.id.image1_1).visibility = View.GONE
                    findViewById<Group>(R.id.group2).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<CircleImageView>(R.id.image1_3).loadImage(images[0], R.drawable.icon_path_simple)
                    findViewById<CircleImageView>(R.id.image2_3).loadImage(images[1], R.drawable.icon_path_simple)
                    findViewById<CircleImageView>(R.id.image3_3).loadImage(images[2], R.drawable.icon_path_simple)
                    findViewById<CircleImageView>(R.id.image1_1).visibility = View.GONE
                    findViewById<Group>(R.id.group2).visibility = View.GONE
                    findViewById<Group>(R.id.group3).visibility = View.VISIBLE
                    // Returns early so that the final line, which hides group3 for every other
                    // size, is skipped.
                    return
                }
            }
        }
        findViewById<Group>(R.id.group3).visibility = View.GONE
    }
}
