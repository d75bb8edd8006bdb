/*
 * Binds the preload screen, whose root is a ScrollView holding an ad card, a more button, a
 * completion layout, a progress bar, and title and description text. inflate builds the tree
 * without a parent and passes it to bind. bind checks every child by id in order and throws naming
 * the first missing one; on success, the root cast to ScrollView becomes rootView.
 */
package com.meldetro.siga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velrolin.sgfunnyanimals.R;

public final class ActivityPreloadBinding {
    public final ScrollView rootView;
    public final CardView adFrame;
    public final Button buttonMore;
    public final LinearLayout layoutComplete;
    public final ProgressBar loadingBar;
    public final TextView textDescription;
    public final TextView textTitle;

    public ActivityPreloadBinding(ScrollView root, CardView adCard, Button moreButton, LinearLayout completeLayout, ProgressBar progressBar, TextView descriptionText, TextView titleText) {
        this.rootView = root;
        this.adFrame = adCard;
        this.buttonMore = moreButton;
        this.layoutComplete = completeLayout;
        this.loadingBar = progressBar;
        this.textDescription = descriptionText;
        this.textTitle = titleText;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ActivityPreloadBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_preload, null, false));
    }

    /**
     * id is reassigned before each lookup, so when the break fires it still holds the id that came
     * back null. With ad_frame and button_more present but layout_complete absent, the thrown
     * message names layout_complete and the later lookups never run.
     */
    public static ActivityPreloadBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ad_frame;
            CardView adFrame = rootView.findViewById(id);
            if (adFrame == null) {
                break missingId;
            }
            id = R.id.button_more;
            Button buttonMore = rootView.findViewById(id);
            if (buttonMore == null) {
                break missingId;
            }
            id = R.id.layout_complete;
            LinearLayout layoutComplete = rootView.findViewById(id);
            if (layoutComplete == null) {
                break missingId;
            }
            id = R.id.loading_bar;
            ProgressBar loadingBar = rootView.findViewById(id);
            if (loadingBar == null) {
                break missingId;
            }
            id = R.id.text_description;
            TextView textDescription = rootView.findViewById(id);
            if (textDescription == null) {
                break missingId;
            }
            id = R.id.text_title;
            TextView textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }
            // The cast requires the inflated root to be a ScrollView; any other root type fails
            // here with ClassCastException rather than the missing-view error.
            return new ActivityPreloadBinding((ScrollView) rootView, adFrame, buttonMore, layoutComplete, loadingBar, textDescription, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
