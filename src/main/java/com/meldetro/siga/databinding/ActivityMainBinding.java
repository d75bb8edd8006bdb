package com.meldetro.siga.databinding;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views passed in as final fields, set once by the constructor and never reassigned or
 * null-checked.
 */
public final class ActivityMainBinding {
    public final LinearLayout rootView;
    public final LinearLayout layoutRoot;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public ActivityMainBinding(LinearLayout root, LinearLayout rootLayout, TabLayout tabs, ViewPager pager) {
        this.rootView = root;
        this.layoutRoot = rootLayout;
        this.tabLayout = tabs;
        this.viewPager = pager;
    }
}
