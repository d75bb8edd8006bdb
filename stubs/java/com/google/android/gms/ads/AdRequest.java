// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): a request
// carries no options.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
