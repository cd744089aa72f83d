// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: only what AdHelper calls.
package com.facebook.ads;

/** Hears what happens to an interstitial. */
public interface InterstitialAdListener {

  void onInterstitialDisplayed(Ad ad);

  void onInterstitialDismissed(Ad ad);

  void onError(Ad ad, AdError adError);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);

  void onLoggingImpression(Ad ad);
}
