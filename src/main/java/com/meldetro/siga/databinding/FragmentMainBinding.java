/*
 * Holds the views of the gallery fragment: a SwipeRefreshLayout root wrapping a RecyclerView
 * gallery, an error panel with title, description, offline and reload buttons, and two extended
 * floating buttons. Unlike the activity bindings, inflate takes a parent and an attach flag. bind
 * checks ten ids in order before building the holder, throwing on the first one missing.
 */
package com.meldetro.siga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import com.velrolin.sgfunnyanimals.R;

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

    public FragmentMainBinding(SwipeRefreshLayout root, ExtendedFloatingActionButton backOnlineButton, Button errorOfflineButton, Button errorReloadButton, ExtendedFloatingActionButton lastPageButton, TextView descriptionText, TextView titleText, ImageView noInternetImage, LinearLayout errorLayout, RelativeLayout galleryLayout, RecyclerView galleryList, SwipeRefreshLayout refreshLayout) {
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

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed so the XML root's layout params are resolved against it, but attach is
     * always false here. The view is added separately, and only when attachToParent is true, so
     * bind receives the inflated root rather than the parent. With attachToParent true and a null
     * parent, parent.addView throws NullPointerException.
     */
    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of lookups decides which id is reported. If the whole error panel were removed
     * from the layout, button_error_offline is the first of its ids reached, so the exception
     * names it even though later ids such as error_title are also absent.
     */
    public static FragmentMainBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.button_back_online;
            ExtendedFloatingActionButton buttonBackOnline = rootView.findViewById(id);
            if (buttonBackOnline == null) {
                break missingId;
            }
            id = R.id.button_error_offline;
            Button buttonErrorOffline = rootView.findViewById(id);
            if (buttonErrorOffline == null) {
                break missingId;
            }
            id = R.id.button_error_reload;
            Button buttonErrorReload = rootView.findViewById(id);
            if (buttonErrorReload == null) {
                break missingId;
            }
            id = R.id.button_last_page;
            ExtendedFloatingActionButton buttonLastPage = rootView.findViewById(id);
            if (buttonLastPage == null) {
                break missingId;
            }
            id = R.id.error_description;
            TextView errorDescription = rootView.findViewById(id);
            if (errorDescription == null) {
                break missingId;
            }
            id = R.id.error_title;
            TextView errorTitle = rootView.findViewById(id);
            if (errorTitle == null) {
                break missingId;
            }
            id = R.id.no_internet_image;
            ImageView noInternetImage = rootView.findViewById(id);
            if (noInternetImage == null) {
                break missingId;
            }
            id = R.id.layout_error;
            LinearLayout layoutError = rootView.findViewById(id);
            if (layoutError == null) {
                break missingId;
            }
            id = R.id.layout_gallery;
            RelativeLayout layoutGallery = rootView.findViewById(id);
            if (layoutGallery == null) {
                break missingId;
            }
            id = R.id.rv_gallery;
            RecyclerView rvGallery = rootView.findViewById(id);
            if (rvGallery == null) {
                break missingId;
            }
            // rootView is cast to SwipeRefreshLayout and passed twice, once as the root and once
            // as the refresh layout, so both arguments refer to the same object.
            return new FragmentMainBinding((SwipeRefreshLayout) rootView, buttonBackOnline, buttonErrorOffline, buttonErrorReload, buttonLastPage, errorDescription, errorTitle, noInternetImage, layoutError, layoutGallery, rvGallery, (SwipeRefreshLayout) rootView);
        }
        // Reached only through a break, so id holds the last value assigned, which is the id of
        // the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
