/*
 * Gives all three tab callbacks empty bodies and is open, so subclasses override only the events
 * they need.
 */
package scan

import com.google.android.material.tabs.TabLayout

open class NoOpTabListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) { }
    override fun onTabUnselected(tab: TabLayout.Tab) { }
    override fun onTabReselected(tab: TabLayout.Tab) { }
}
