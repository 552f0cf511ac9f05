package scan

import com.google.android.material.tabs.TabLayout

/**
 * Empty bodies let subclasses override only the callbacks they need.
 */
open class NoOpTabListener : TabLayout.OnTabSelectedListener {
    override fun H(tab: TabLayout.Tab) { }
    override fun t1(tab: TabLayout.Tab) { }
}
