/*
 * Builds one onboarding page per entry of three parallel string-array resources, checked at
 * construction to have equal lengths. getFragmentAt reads FragmentStateAdapter's private
 * mFragments map by reflection to return the live fragment for a position.
 */
package com.dravono.apps.feature.login.welcome

import androidx.collection.LongSparseArray
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravono.apps.feature.login.R

class WelcomePagerAdapter(activity : FragmentActivity) : FragmentStateAdapter(activity) {

    private val fileNameArray = activity.resources.getStringArray(R.array.onboarding_lottie_animation_array)
    private val titleArray = activity.resources.getStringArray(R.array.title_onboarding_array)
    private val descriptionArray = activity.resources.getStringArray(R.array.explanation_onboarding_array)

    init {
        // Unequal lengths would let createFragment index past the end of a shorter array, so
        // construction fails instead.
        if (fileNameArray.size != titleArray.size || titleArray.size != descriptionArray.size) {
            throw IllegalStateException("Illegal size of lottie animations defined for the welcome screen!")
        }
    }

    override fun getItemCount(): Int = fileNameArray.size

    override fun createFragment(position: Int): OnboardingPageFragment {
        val lottieFile = fileNameArray[position]
        val title = titleArray[position]
        val description = descriptionArray[position]
        return OnboardingPageFragment.newInstance(lottieFile, title, description)
    }

    /**
     * Bit of a circus to get access to the fragment
     */
    fun getFragmentAt(position : Int): OnboardingPageFragment? {
        // The superclass is FragmentStateAdapter, which declares the field.
        val adapterClass = WelcomePagerAdapter::class.java.superclass ?: return null
        val field = adapterClass.getDeclaredField("mFragments") ?: return null
        field.isAccessible = true
        val fragmentArray = field.get(this) as LongSparseArray<*>
        // Fragments are keyed by item id, which defaults to the position; null when that page has
        // not been created.
        return fragmentArray.get(getItemId(position)) as? OnboardingPageFragment
    }
}
