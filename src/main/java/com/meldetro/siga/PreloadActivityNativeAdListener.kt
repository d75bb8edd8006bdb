/*
 * Callback for a loaded native ad that fills the ad_unified layout with the ad's assets and shows
 * it in the preload activity's ad frame. It discards the ad if the activity is finishing or
 * changing configuration. It also destroys any ad the activity already holds before storing the
 * new one. Each optional asset is shown when present and hidden when null. After the view is bound
 * to the ad, ads without video set canRefreshAd at once, while video ads get a
 * VideoLifecycleListener instead.
 */
package com.meldetro.siga

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.velrolin.sgfunnyanimals.R

class PreloadActivityNativeAdListener(private val activity: PreloadActivity) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(currentNativeAd: NativeAd) {
        // An ad that arrives while the activity is closing or being recreated has nowhere to be
        // shown, so it is destroyed right away to release its resources.
        if (activity.isFinishing || activity.isChangingConfigurations) {
            currentNativeAd.destroy()
            return
        }

        // Only one ad is kept at a time. The previous one is destroyed before being replaced so
        // its resources are not left behind.
        if (activity.currentNativeAd != null)
            activity.currentNativeAd!!.destroy()

        activity.currentNativeAd = currentNativeAd
        // Inflated without a parent because the view is attached to adFrame only at the end.
        val adView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView

        // Each asset view is registered with the NativeAdView before setNativeAd so the ads SDK
        // can find and track it.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView.setOnHierarchyChangeListener(MediaHierarchyChangeListener())
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = currentNativeAd.headline

        // Missing text, button, price, store, rating and advertiser assets use INVISIBLE and keep
        // their layout space. A missing icon uses GONE and collapses.
        if (currentNativeAd.body == null)
            adView.bodyView.visibility = View.INVISIBLE
        else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = currentNativeAd.body
        }

        if (currentNativeAd.callToAction == null)
            adView.callToActionView.visibility = View.INVISIBLE
        else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = currentNativeAd.callToAction
        }

        if (currentNativeAd.icon == null)
            adView.iconView.visibility = View.GONE
        else {
            (adView.iconView as ImageView).setImageDrawable(currentNativeAd.icon!!.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (currentNativeAd.price == null)
            adView.priceView.visibility = View.INVISIBLE
        else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = currentNativeAd.price
        }

        if (currentNativeAd.store == null)
            adView.storeView.visibility = View.INVISIBLE
        else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = currentNativeAd.store
        }

        if (currentNativeAd.starRating == null)
            adView.starRatingView.visibility = View.INVISIBLE
        else {
            (adView.starRatingView as RatingBar).rating = currentNativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (currentNativeAd.advertiser == null)
            adView.advertiserView.visibility = View.INVISIBLE
        else {
            (adView.advertiserView as TextView).text = currentNativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Bound only after every asset view has been registered and filled.
        adView.setNativeAd(currentNativeAd)
        val vc = currentNativeAd.mediaContent.videoController

        if (vc.hasVideoContent())
            vc.setVideoLifecycleCallbacks(VideoLifecycleListener(activity))
        else
            activity.canRefreshAd = true

        // Clearing the frame first leaves only the new ad inside it.
        activity.binding.adFrame.removeAllViews()
        activity.binding.adFrame.addView(adView)
    }
}
