package com.meldetro.siga.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ActivityPreloadBinding {
    public final ScrollView rootView;
    public final CardView adFrame;
    public final Button buttonMore;
    public final LinearLayout layoutComplete;
    public final ProgressBar loadingBar;
    public final TextView textDescription;
    public final TextView textTitle;

    /**
     * Description and title are adjacent TextView parameters, so they must be passed in that
     * order; the compiler cannot catch a swap. Each reference is stored as given, without null
     * checks.
     */
    public ActivityPreloadBinding(ScrollView root, CardView adCard, Button moreButton, LinearLayout completeLayout, ProgressBar progressBar, TextView descriptionText, TextView titleText) {
        this.rootView = root;
        this.adFrame = adCard;
        this.buttonMore = moreButton;
        this.layoutComplete = completeLayout;
        this.loadingBar = progressBar;
        this.textDescription = descriptionText;
        this.textTitle = titleText;
    }
}
