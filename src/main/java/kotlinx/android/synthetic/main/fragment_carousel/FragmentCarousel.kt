/*
 * Two typed lookups, viewPager and fab, each on Activity, Fragment and View receivers; each read
 * runs findViewById anew.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_carousel

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.mining.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

// The views of layout fragment_carousel, as the synthetic-views plugin gave them.

val Activity.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)
/**
 * Same R class and id as the activity_welcome viewPager lookup, so both find the same ViewPager2
 * in a given hierarchy.
 */
val Fragment.viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
val View.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)

val Activity.fab: FloatingActionButton get() = findViewById(R.id.fab)
val Fragment.fab: FloatingActionButton get() = requireView().findViewById(R.id.fab)
val View.fab: FloatingActionButton get() = findViewById(R.id.fab)
