package com.meldetro.siga.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentMainBinding {
    public final SwipeRefreshLayout rootView;
    public final ExtendedFloatingActionButton buttonBackOnline;
    public final Button buttonErrorOffline;
    public final Button buttonErrorReload;
    public final ExtendedFloatingActionButton buttonLastPage;
    public final TextView errorDescription;
    public final TextView errorTitle;
    public final LinearLayout layoutError;
    public final RelativeLayout layoutGallery;
    public final RecyclerView rvGallery;

    /**
     * Twelve positional arguments with repeated types (two extended buttons, two Buttons, two
     * TextViews, two SwipeRefreshLayouts), so callers must match the order exactly; a swap
     * compiles silently.
     */
    public FragmentMainBinding(SwipeRefreshLayout root, ExtendedFloatingActionButton backOnlineButton, Button errorOfflineButton, Button errorReloadButton, ExtendedFloatingActionButton lastPageButton, TextView descriptionText, TextView titleText, ImageView noInternetImage, LinearLayout errorLayout, RelativeLayout galleryLayout, RecyclerView galleryList, SwipeRefreshLayout refreshLayout) {
        // The root is the first SwipeRefreshLayout argument, not the last. Each field keeps the
        // reference it receives, so fields are final but the views stay mutable.
        this.rootView = root;
        this.buttonBackOnline = backOnlineButton;
        this.buttonErrorOffline = errorOfflineButton;
        this.buttonErrorReload = errorReloadButton;
        this.buttonLastPage = lastPageButton;
        this.errorDescription = descriptionText;
        this.errorTitle = titleText;
        this.layoutError = errorLayout;
        this.layoutGallery = galleryLayout;
        this.rvGallery = galleryList;
    }
}
