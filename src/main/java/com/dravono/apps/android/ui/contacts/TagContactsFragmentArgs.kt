/*
 * Carries the tag between screens as a Bundle under the key "tag": toBundle writes it, and
 * fromBundle reads it back.
 */
package com.dravono.apps.android.ui.contacts

import android.os.Bundle

/**
 * The tag whose contacts TagContactsFragment lists. fromBundle throws if the tag is absent.
 */
data class TagContactsFragmentArgs(
    val tag: String,
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("tag", this.tag)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TagContactsFragmentArgs {
            // Set before any read so the Bundle unpacks its contents with this app's class loader.
            bundle.classLoader = TagContactsFragmentArgs::class.java.classLoader
            val __tag: String?
            if (bundle.containsKey("tag")) {
                __tag = bundle.getString("tag")
                // A key that is present but holds null is refused too, since tag is non-null.
                if (__tag == null) {
                    throw IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tag\" is missing and does not have an android:defaultValue")
            }
            return TagContactsFragmentArgs(__tag)
        }
    }
}
