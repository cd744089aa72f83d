// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: only what AdHelper calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial that loads for any non-empty placement id (callbacks posted on the main looper)
 * and, when shown, logs its id and is displayed and dismissed at once.
 */
public class InterstitialAd implements Ad {

  private final String placementId;
  private InterstitialAdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (placementId == null || placementId.isEmpty()) {
          listener.onError(InterstitialAd.this, new AdError("empty placement id"));
        } else {
          loaded = true;
          listener.onAdLoaded(InterstitialAd.this);
        }
      }
    });
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  public boolean show() {
    if (!loaded) {
      return false;
    }
    loaded = false;
    Log.i("FacebookAds", "showing interstitial " + placementId);
    listener.onInterstitialDisplayed(this);
    listener.onLoggingImpression(this);
    listener.onInterstitialDismissed(this);
    return true;
  }

  public void destroy() {
    loaded = false;
  }
}
