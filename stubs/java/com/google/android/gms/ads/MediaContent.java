// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): a native ad's
// media, reduced to its video controller.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
