// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): the status
// MobileAds.initialize hands to its listener. The app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
