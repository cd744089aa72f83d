// Stand-in for the Unity Ads SDK, which is not rebuilt here: only what AdHelper calls.
package com.unity3d.ads;

/** Hears what happens to Unity's placements. */
public interface IUnityAdsListener {

  void onUnityAdsReady(String placementId);

  void onUnityAdsStart(String placementId);

  void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

  void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
