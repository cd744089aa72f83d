// Stand-in for the Unity Ads SDK, which is not rebuilt here: only what AdHelper calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Once initialized with a game id, every non-empty placement is served: it is ready, the listener
 * hears it is ready for each placement asked about, and a shown placement logs its id and
 * completes at once.
 */
public final class UnityAds {

  public enum FinishState { ERROR, SKIPPED, COMPLETED }

  public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

  private static String gameId = "";
  private static IUnityAdsListener listener;
  private static final Set<String> asked = new LinkedHashSet<>();

  private UnityAds() {}

  public static boolean isReady(String placementId) {
    if (placementId == null || placementId.isEmpty()) {
      return false;
    }
    asked.add(placementId);
    return !gameId.isEmpty();
  }

  public static void initialize(Activity activity, final String gameId, final IUnityAdsListener listener, boolean testMode) {
    UnityAds.listener = listener;
    if (!gameId.isEmpty()) {
      UnityAds.gameId = gameId;
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (gameId.isEmpty()) {
          listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
          return;
        }
        for (String placementId : asked.toArray(new String[0])) {
          listener.onUnityAdsReady(placementId);
        }
      }
    });
  }

  public static void show(Activity activity, String placementId) {
    if (!isReady(placementId)) {
      listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
      return;
    }
    Log.i("UnityAds", "showing placement " + placementId + " of game " + gameId);
    listener.onUnityAdsStart(placementId);
    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
  }
}
