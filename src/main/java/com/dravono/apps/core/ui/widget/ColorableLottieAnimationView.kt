/*
 * Recolours a Lottie animation and cancels it on request.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import theme.Coloring

/**
 * A Lottie animation drawn in the app's primary colour.
 */
class ColorableLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs) {

    fun applyColoring(coloring: Coloring) {
        // The "**" key path matches every layer, so one filter paints all of them in primaryColor.
        addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(SimpleColorFilter(coloring.primaryColor))
        )
    }

    fun stop() {
        cancelAnimation()
    }
}
