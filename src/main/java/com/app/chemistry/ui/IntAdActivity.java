/*
 * Subclasses call loadAd to request an interstitial using the unit id from resources. The listener
 * shows the ad only once onAdLoaded fires, so a load that fails shows nothing.
 */
package com.app.chemistry.ui;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base activity that asks for an interstitial ad and shows it once it has loaded.
 */
public class IntAdActivity extends AppCompatActivity {

    public void loadAd() {
        // Declared final so the anonymous listener can reach it and show it.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
