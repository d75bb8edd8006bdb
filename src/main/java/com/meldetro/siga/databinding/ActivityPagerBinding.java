package com.meldetro.siga.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

public final class ActivityPagerBinding {
    public final LinearLayout rootView;
    public final ImageView icLeft;
    public final ImageView icMenu;
    public final ImageView icRight;
    public final ImageView icThumbDown;
    public final ImageView icThumbUp;
    public final ViewPager2 rvGallery;
    public final TextView textRv;

    /**
     * Arguments are positional and five of them are ImageViews, so swapping two icons still
     * compiles but binds the wrong view. References are stored as given, with no null checks.
     */
    public ActivityPagerBinding(LinearLayout root, ImageView leftIcon, ImageView menuIcon, ImageView rightIcon, ImageView thumbDownIcon, ImageView thumbUpIcon, LinearLayout adsLayout, ViewPager2 galleryPager, TextView counterText) {
        this.rootView = root;
        this.icLeft = leftIcon;
        this.icMenu = menuIcon;
        this.icRight = rightIcon;
        this.icThumbDown = thumbDownIcon;
        this.icThumbUp = thumbUpIcon;
        this.rvGallery = galleryPager;
        this.textRv = counterText;
    }
}
