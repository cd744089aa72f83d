// Stand-in for the AdMob SDK, which is not rebuilt here: only what AdHelper calls.
package com.google.android.gms.ads;

/** Hears what happens to an interstitial; every callback does nothing unless overridden. */
public abstract class AdListener {

  public void onAdLoaded() {}

  public void onAdOpened() {}

  public void onAdLeftApplication() {}

  public void onAdClosed() {}

  public void onAdFailedToLoad(int errorCode) {}
}
