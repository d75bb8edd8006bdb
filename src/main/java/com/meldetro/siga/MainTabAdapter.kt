/*
 * Serves fixed fragments and their titles to a ViewPager by index, so the titles must line up with
 * the pages; only the current page gets resumed.
 */
package com.meldetro.siga

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainTabAdapter(fm: FragmentManager, var pages: List<Fragment>, var titles: List<String>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        return pages[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
