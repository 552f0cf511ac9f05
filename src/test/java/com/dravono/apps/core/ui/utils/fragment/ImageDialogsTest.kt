package com.dravono.apps.core.ui.utils.fragment

import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.UiTestApp
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = UiTestApp::class)
class ImageDialogsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun image(name: String) = Uri.parse("android.resource://com.dravono.apps.android.mining/drawable/$name")

    @Test
    fun theSingleImageDialogShowsItsImage() {
        val dialog = SingleImageDialogFragment.newInstance(image("placeholder"))
        dialog.show(activity.supportFragmentManager, "image")
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(dialog.requireView().findViewById<ImageView>(R.id.image).drawable)
    }

    @Test
    fun theCarouselShowsEveryImageFromTheGivenOneAndSwipesBetweenThem() {
        val images = listOf(image("placeholder"), image("image_error"), image("bg_placeholder"))
        val dialog = ImageCarouselDialogFragment.newInstance(images, 1, "Gallery")
        dialog.show(activity.supportFragmentManager, "carousel")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("Gallery", view.findViewById<TextView>(R.id.title).text)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(3, tabs.tabCount)
        assertEquals(1, pager.currentItem)

        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.selectedTabPosition)
    }
}
