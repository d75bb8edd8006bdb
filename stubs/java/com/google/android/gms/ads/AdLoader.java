// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): loadAd posts one
// plain native ad to the main looper. Its headline and body say it is a stand-in; it has no other
// assets and no video.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Unlike the real AdLoader, which loads over the network and can fail, this one ignores the
     * request and always posts the same single native ad to the main looper.
     */
    public void loadAd(AdRequest request) {
        NativeAd ad = new StandInNativeAd("Stand-in ad",
                "Stand-in native ad for ad unit " + adUnitId + "; the ads SDK is not served here.");
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(ad));
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }

    // destroy() releases the text assets, so a destroyed ad has no headline or body.
    private static final class StandInNativeAd extends NativeAd {
        private final MediaContent mediaContent;
        private String headline;
        private String body;

        StandInNativeAd(String headline, String body) {
            this.headline = headline;
            this.body = body;
            VideoController videoController = new VideoController();
            this.mediaContent = () -> videoController;
        }

        @Override
        public String getHeadline() {
            return headline;
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public String getCallToAction() {
            return null;
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return mediaContent;
        }

        @Override
        public void destroy() {
            headline = null;
            body = null;
        }
    }
}
