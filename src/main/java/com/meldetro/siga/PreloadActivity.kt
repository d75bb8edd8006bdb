package com.meldetro.siga

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.raizlabs.android.dbflow.sql.language.Select
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.database.SigaRepository
import com.meldetro.siga.databinding.ActivityPreloadBinding
import com.meldetro.siga.model.Pint
import com.meldetro.siga.model.Pint_Table
import com.meldetro.siga.utils.PrefsHelper

/**
 * Downloads the pictures of the NEW list page by page into Glide's cache for offline mode.
 */
class PreloadActivity : AppCompatActivity() {
    lateinit var binding: ActivityPreloadBinding
    lateinit var prefs: PrefsHelper
    lateinit var repo: SigaRepository
    var isLoading = false
    var unCachedLeft = 0
    var cachedCount = 0

    /**
     * Share of the current page already downloaded, 0 to 10.
     */
    var progressVal = 0
    var lastUncachedCount = 0
    var secondsNoProgress = 0
    var secondsAds = 0
    var hasAllPagesOffline = false
    var currentNativeAd: NativeAd? = null
    var canRefreshAd = true
    private var page = 0
    private var pageUncached = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = PrefsHelper(this)
        repo = SigaRepository(getString(R.string.cat_id).toInt(), "new", prefs.usercode)
        binding.buttonMore.setOnClickListener(PreloadActivityStartClick(this))
        binding.buttonMore.performClick()
        Handler().postDelayed(PreloadActivityTickRunnable(this), 1000)
    }

    override fun onDestroy() {
        currentNativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Fetches the next page (so its pictures are stored) and downloads those not cached yet.
     */
    fun loadPage() {
        isLoading = true
        repo.getPage(page + 1) { result ->
            if (result.success) {
                page = result.page
                hasAllPagesOffline = !result.has_next
                val uncached = result.pints.orEmpty().mapNotNull { pint ->
                    Select().from(Pint::class.java)
                        .where(Pint_Table.imgid.eq(pint.imgid))
                        .querySingle()
                }.filter { !it.cached }
                pageUncached = uncached.size
                unCachedLeft = uncached.size
                progressVal = 0
                uncached.forEach { binding.root.post(PreloadActivityDownloadRunnable(this, it)) }
            } else {
                unCachedLeft = 0
                binding.textTitle.text = result.message
            }
            PreloadActivityProgressRunnable(this).run()
        }
    }

    /**
     * Called on the main thread for each finished download of the current page.
     */
    fun downloadFinished(cached: Boolean) {
        if (cached) cachedCount++
        unCachedLeft--
        progressVal = 10 * (pageUncached - unCachedLeft) / pageUncached
        PreloadActivityProgressRunnable(this).run()
    }

    /**
     * Loads a native ad into adFrame, unless ads were turned off or the shown one may not be
     * replaced yet.
     */
    fun refreshAd() {
        if (!prefs.read("can_show_ads", true) || !canRefreshAd) return
        canRefreshAd = false
        AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
            .forNativeAd(PreloadActivityNativeAdListener(this))
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun displayCompleteStatus() {
        binding.buttonMore.visibility = View.GONE
        binding.layoutComplete.visibility = View.VISIBLE
    }
}
