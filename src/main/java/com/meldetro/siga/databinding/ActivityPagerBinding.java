/*
 * Caches the views of the pager screen: left, right and menu icons, thumb up and thumb down icons,
 * a ViewPager2 gallery and a text view. inflate creates the layout detached from any parent, and
 * bind resolves each required child by id in a fixed order, throwing on the first one that is
 * absent.
 */
package com.meldetro.siga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.velrolin.sgfunnyanimals.R;

public final class ActivityPagerBinding {
    public final LinearLayout rootView;
    public final ImageView icLeft;
    public final ImageView icMenu;
    public final ImageView icRight;
    public final ImageView icThumbDown;
    public final ImageView icThumbUp;
    public final ViewPager2 rvGallery;
    public final TextView textRv;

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

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing null as the parent means the XML root's layout params are not resolved against a
     * container, and the returned root is not attached anywhere.
     */
    public static ActivityPagerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_pager, null, false));
    }

    /**
     * Lookups run in the order the fields are declared, and ads_layout is also required. When one
     * returns null, the break leaves id set to that view's resource so it can be reported. For
     * example, a layout lacking ic_thumb_up fails with that name after the first four lookups
     * succeed.
     */
    public static ActivityPagerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ic_left;
            ImageView icLeft = rootView.findViewById(id);
            if (icLeft == null) {
                break missingId;
            }
            id = R.id.ic_menu;
            ImageView icMenu = rootView.findViewById(id);
            if (icMenu == null) {
                break missingId;
            }
            id = R.id.ic_right;
            ImageView icRight = rootView.findViewById(id);
            if (icRight == null) {
                break missingId;
            }
            id = R.id.ic_thumb_down;
            ImageView icThumbDown = rootView.findViewById(id);
            if (icThumbDown == null) {
                break missingId;
            }
            id = R.id.ic_thumb_up;
            ImageView icThumbUp = rootView.findViewById(id);
            if (icThumbUp == null) {
                break missingId;
            }
            id = R.id.ads_layout;
            LinearLayout adsLayout = rootView.findViewById(id);
            if (adsLayout == null) {
                break missingId;
            }
            id = R.id.rv_gallery;
            ViewPager2 rvGallery = rootView.findViewById(id);
            if (rvGallery == null) {
                break missingId;
            }
            id = R.id.text_rv;
            TextView textRv = rootView.findViewById(id);
            if (textRv == null) {
                break missingId;
            }
            // The cast assumes the layout's top element is a LinearLayout; otherwise it throws
            // ClassCastException instead of the missing-view error.
            return new ActivityPagerBinding((LinearLayout) rootView, icLeft, icMenu, icRight, icThumbDown, icThumbUp, adsLayout, rvGallery, textRv);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message, and throws Resources.NotFoundException if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
