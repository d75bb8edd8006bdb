/*
 * Holds direct references to the tab strip and pager of the main layout, so callers need not look
 * them up again. inflate builds the view tree with no parent and hands it to bind, which finds
 * each required child by id and either returns a filled holder or throws, naming the first id it
 * could not find.
 */
package com.meldetro.siga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.velrolin.sgfunnyanimals.R;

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

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * Checks tab_layout before view_pager. The labelled block sends any failed lookup to one
     * shared error path with id still set to the failing resource. The root is cast to
     * LinearLayout, so any other root type throws ClassCastException.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }
            return new ActivityMainBinding((LinearLayout) rootView, (LinearLayout) rootView, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
