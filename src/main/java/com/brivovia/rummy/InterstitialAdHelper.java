package com.brivovia.rummy;

import android.content.Context;

import com.gin.rummy.playginrummy.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Class handles interstitial ad lifecycle.
 */
final class InterstitialAdHelper {
  public static InterstitialAd interstitialAd;

  /**
   * Creates, loads and sets a listener on an {@link InterstitialAd}.
   * @param adUnitId the ad unit ID to use.
   * @param context the context to use for the ad and its listener callbacks.
   */
  public static void loadInterstitial(String adUnitId, final Context context) {
    interstitialAd = new InterstitialAd(context);
    interstitialAd.setAdUnitId(adUnitId);
    interstitialAd.loadAd(new AdRequest.Builder().build());

    // Reload the ad when loading fails or when it is closed.
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // On failure this retries at once through a recursive load, with no delay and no limit on
        // attempts.
        loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
      }

      @Override
      public void onAdClosed() {
        super.onAdClosed();
        loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
      }
    });
  }

  /**
   * Show the {@link InterstitialAd} if it has loaded; otherwise load a new one and
   * show it as soon as it has loaded.
   * @param context to be used to display the interstitial, which must be an Activity context.
   */
  public static void showInterstitial(final Context context) {
    // The field is null until loadInterstitial has run at least once.
    if (interstitialAd != null) {
      // Only display the ad if it has loaded.
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
      } else {
        // No ad was loaded. 
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        ad.loadAd(new AdRequest.Builder().build());
        ad.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            ad.show();
          }
        });
      }
    } else {
      // Without a preloaded ad, a one-off ad is loaded and shown when it is ready; the cached
      // field stays null.
      final InterstitialAd ad = new InterstitialAd(context);
      ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
      ad.loadAd(new AdRequest.Builder().build());
      ad.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          ad.show();
        }
      });
    }
  }
}
