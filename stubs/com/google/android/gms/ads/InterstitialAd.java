// Stand-in for the AdMob SDK, which is not rebuilt here: only what AdHelper calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial that loads for any non-empty ad unit id (callbacks posted on the main looper)
 * and, when shown, logs its id and is opened and closed at once.
 */
public class InterstitialAd {

  /** The code a load gets when the request is invalid, here an empty ad unit id. */
  public static final int ERROR_CODE_INVALID_REQUEST = 1;

  private String adUnitId = "";
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {}

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (adUnitId == null || adUnitId.isEmpty()) {
          listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        } else {
          loaded = true;
          listener.onAdLoaded();
        }
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) {
      return;
    }
    loaded = false;
    Log.i("AdMob", "showing interstitial " + adUnitId);
    listener.onAdOpened();
    listener.onAdClosed();
  }
}
