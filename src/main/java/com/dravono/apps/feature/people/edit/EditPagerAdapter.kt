/*
 * Supplies the pages of a profile editor in this order: general info, bio, one page per custom
 * section, social media, then contact details. getItem and getPageTitle share this position
 * layout, and each fragment is built with its neighbours' titles. instantiateItem and destroyItem
 * keep a lookup of live pages by position.
 */
package com.dravono.apps.feature.people.edit

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.edit.fragment.EditBioFragment
import com.dravono.apps.feature.people.edit.fragment.EditContactFragment
import com.dravono.apps.feature.people.edit.fragment.EditCustomFieldsFragment
import com.dravono.apps.feature.people.edit.fragment.EditFragmentContract
import com.dravono.apps.feature.people.edit.fragment.EditGeneralInfoFragment
import com.dravono.apps.feature.people.edit.fragment.EditSocialMediaFragment
import java.lang.ref.WeakReference

internal class EditPagerAdapter(
  private val context: Context,
  fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

  /**
   * Weak references to live pages by position, added in instantiateItem and removed in
   * destroyItem.
   */
  private val fragments = SparseArray<WeakReference<EditFragmentContract>>()
  private var customSections = emptyList<String>()

  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    super.destroyItem(container, position, `object`)
    fragments.remove(position)
  }

  /**
   * Four fixed pages plus one per section: two sections give 6 pages, with the sections at
   * positions 2 and 3.
   */
  override fun getCount(): Int = customSections.size + 4

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val fragment = super.instantiateItem(container, position) as EditFragmentContract
    fragments.put(position, WeakReference(fragment))
    return fragment
  }

  override fun getItem(position: Int): Fragment {
    val sectionTitle = getSectionTitle(position)

    if (sectionTitle != null) {
      return EditCustomFieldsFragment.newInstance(
        sectionTitle,
        getPageTitle(position - 1),
        getPageTitle(position + 1)
      )
    }

    // With two sections, social media is at 4 and contact at 5, and any other position throws. The
    // first page has no previous title and the last page has no next title.
    return when (position) {
      0 -> EditGeneralInfoFragment.newInstance(null, getPageTitle(1))
      1 -> EditBioFragment.newInstance(getPageTitle(0), getPageTitle(2))
      +customSections.size + 2 -> EditSocialMediaFragment.newInstance(
        getPageTitle(customSections.size + 1),
        getPageTitle(customSections.size + 3)
      )
      +customSections.size + 3 -> EditContactFragment.newInstance(getPageTitle(customSections.size + 2), null)
      else -> throw IllegalArgumentException(
        "Unsupported page number: $position, custom sections size: ${customSections.size}"
      )
    }
  }

  fun getFragmentAt(position: Int): EditFragmentContract? {
    // Null if the page is not instantiated or its fragment was collected.
    return fragments.get(position)?.get()
  }

  override fun getPageTitle(position: Int): String {
    getSectionTitle(position)?.let { return it }

    return when (position) {
      0 -> context.getString(R.string.myprofile_edition_main_informations)
      1 -> context.getString(R.string.about_me)
      +customSections.size + 2 -> context.getString(R.string.myprofile_edition_social_media)
      +customSections.size + 3 -> context.getString(R.string.myprofile_edition_contact_details)
      else -> ""
    }
  }

  /**
   * Positions 2 through size + 1 map to section titles, and every other position gives null.
   */
  private fun getSectionTitle(position: Int) =
    if (customSections.isNotEmpty() && position >= 2 && position < customSections.size + 2) {
      customSections[position - 2]
    } else {
      null
    }

  fun setCustomSections(value: List<String>) {
    // Social media and contact move with the section count, so the pager must reload.
    customSections = value
    notifyDataSetChanged()
  }
}
