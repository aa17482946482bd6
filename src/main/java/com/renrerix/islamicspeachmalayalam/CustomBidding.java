package com.renrerix.islamicspeachmalayalam;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Requests one Facebook Audience Network interstitial for the given activity and shows it once it
 * has loaded. The placement id comes from a string resource. Each call builds a new ad object and
 * listener; load errors are only logged. When the ad is displayed, the shared interstitial counter
 * in AppConfig goes up by one, so other code can count how many have been shown.
 */
public class CustomBidding {
    public static  void showInterstitialAd(Activity activity){
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString( R.string.facebook_interstitial_placement_id));
        final InterstitialAdListener facebookInterstitial = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("interstitialAdRequest",adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown at once on load, so the ad appears whenever loading finishes, not at a
                // chosen moment.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AppConfig.INTERSTITIAL_POSITION++;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig =
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(facebookInterstitial)
                        .build();

        interstitialAd.loadAd(interstitialLoadAdConfig);
    }
}
