/*
 * Static coordinator for interstitial ads from AdMob, Facebook Audience Network and Unity Ads. It
 * picks the active network by comparing the lowercased ad type against network names read from a
 * private preferences file. init must run first to load those names and the separator and empty
 * strings, and setAdType must come before any load or show. preloadAd fills a primary slot that
 * shows itself as soon as it loads, while preloadAdWithKey fills a secondary slot that waits for
 * isAdReady and showAd. Daily show and click counts are kept in preferences under date-stamped
 * keys, and a nonzero extra value routes a show through lava, which resumes in onActivityResult.
 */
package com.Solleria.blue.wallpaper.color;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper
{

	/**
	 * Network names loaded by init. currentAdType is compared with each in turn to pick the SDK
	 * branch, so a stored name containing capitals can never match the lowercased type.
	 */
	private static String admobKey;
	private static String facebookKey;
	private static String unityKey;
	/**
	 * Set to the empty string in init. It serves as the default for most string preference reads
	 * and as the replacement for the date separator.
	 */
	private static String empty;

	/**
	 * Fallback for the stored request code, used when parsing in init finds no main entry.
	 */
	private static String defaultCompared;
	/**
	 * Request code used to start lava, and matched in onActivityResult to resume the show.
	 */
	private static int requestCode;

	private static AdRequest adRequest;
	private static Context appContext;
	/**
	 * Context for toasts and the lava intent; destroyAds swaps it for the application context.
	 */
	private static Context activityContext;
	private static Activity pendingActivity;
	private static SharedPreferences prefs;
	/**
	 * Counts preload calls since init; isAdReady reports false while it is still zero.
	 */
	private static int loadAttempts;
	/**
	 * Primary slots: filled by preloadAd and shown when fromCallback is true.
	 */
	private static InterstitialAd facebookInterstitial;
	private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
	/**
	 * Secondary slots: filled by preloadAdWithKey, polled by isAdReady, and shown when
	 * fromCallback is false.
	 */
	private static InterstitialAd facebookInterstitialAlt;
	public static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt;
	/**
	 * Null until setAdType runs, which makes the load and show methods throw inside their try
	 * blocks and only log or toast.
	 */
	private static String currentAdType;
	/**
	 * Activity that last started a load. Show and ready checks compare its class name with the
	 * caller's, and destroyAds clears it.
	 */
	private static Activity currentActivity;
	/**
	 * Unity ids split from the primary key; isAdReady and destroyAds blank them.
	 */
	public static String unityGameId = "";
	public static String unityPlacementId = "";
	public static String unityGameIdAlt = "";
	public static String unityPlacementIdAlt = "";
	/**
	 * Dash removed from java.sql.Date text when building day stamps.
	 */
	private static String dateSeparator;
	public static String rankedKey;
	/**
	 * Key passed to the latest showAd or recordAndStart.
	 */
	public static String lastShownRankedKey;
	public static String rankedKeyCopy;
	public static String altRankedKey;
	/**
	 * Chooses the slot used by showLoadedAd: true after recordAndStart (primary), false after
	 * showAd (secondary).
	 */
	private static boolean fromCallback;
	private static String errorSuffix;


	/**
	 * Lowercases the input, so callers may pass any case; a null type throws here.
	 */
	public static void setAdType(String adType){
		currentAdType = adType.toLowerCase();
	}

	public static void init(Activity activity){
		// The body runs once per process: every read defaults to the empty string, so facebookKey
		// is non-null afterwards.
		if(facebookKey == null){
			prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
			appContext = activity.getApplicationContext();
			loadAttempts = 0;
			empty = "";
			errorSuffix = prefs.getString("evening", empty);
			defaultCompared = prefs.getString("mothers", empty);
			facebookKey = prefs.getString("sankalpa", empty);
			admobKey = prefs.getString("install", empty);
			unityKey = prefs.getString("industries", empty);
			// Throws NumberFormatException unless the stored value, or the fallback, is a decimal
			// integer.
			requestCode = Integer.parseInt(prefs.getString("compared", defaultCompared));
			dateSeparator = "-";
		}
	}

	public static long getShowCount(Activity activity, String rankedKey) {
		// java.sql.Date prints year-month-day with dashes, in the default time zone. Removing the
		// dashes gives an eight-digit day stamp, so the count starts again at zero each calendar
		// day.
		String showCountKey = "plants" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) +rankedKey;
		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		return prefs.getLong(showCountKey, 0);
	}

	/**
	 * Reads the per-day click counter that the listeners bump under the same key shape.
	 */
	public static long getClickCount(Activity activity, String rankedKey) {
		String clickCountKey = "billiard" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) +rankedKey;
		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		return prefs.getLong(clickCountKey, 0);
	}

	/**
	 * Bumps a persistent call counter for preCountKey. It answers true when the count has passed
	 * triggerThreshold, falls on the triggerInterval grid after it, and a second counter is still
	 * below maxDailyCount.
	 */
	public static Boolean shouldShowAd(final Activity activity, String preCountKey, Long triggerThreshold, Long triggerInterval, Long maxDailyCount) {

		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();


		// The call is counted even when the answer is false, so every call advances the cadence.
		String preCountKeyFull = "parkinson" + preCountKey;
		long currentGlobalPreShownCount = prefs.getLong(preCountKeyFull, 0);
		currentGlobalPreShownCount++;
		editor.putLong(preCountKeyFull, currentGlobalPreShownCount);
		editor.apply();

		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		String triggerKey = "qudamah" + preCountKey;
		long currentGlobalTriggerShownCount = prefs.getLong(triggerKey, 0);

		// Example with threshold 2 and interval 3: counts 3, 6 and 9 give diff 0, 3 and 6 and
		// pass, while counts 1, 2, 4 and 5 fail. A zero interval throws ArithmeticException, and
		// null arguments throw on unboxing.
		long diff = currentGlobalPreShownCount - triggerThreshold - 1;

		if( currentGlobalPreShownCount > triggerThreshold && (diff)%triggerInterval == 0 && currentGlobalTriggerShownCount < maxDailyCount){
			return true;
		}
		return false;
	}

	/**
	 * Loads the primary slot, and each loaded ad is shown at once rather than held. AdMob goes
	 * through recordAndStart, so the show is counted and may pass through lava. Facebook and Unity
	 * show directly without counting a show.
	 */
	public static void preloadAd(String key, Activity activity, final Long extraValue, String rankedKey)
	{
		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		try
		{
			AdHelper.currentActivity = activity;
			activityContext = activity;
			AdHelper.rankedKey = rankedKey;
			rankedKeyCopy = rankedKey;
			// Records that a load was attempted, which isAdReady requires before it reports ready.
			loadAttempts ++;

			if (currentAdType.equals(admobKey))
			{
				// Load admob interstitial
				admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
				admobInterstitial.setAdUnitId(key);
				adRequest = new AdRequest.Builder().build();

				admobInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// recordAndStart sets fromCallback, so showLoadedAd picks this primary
						// slot rather than the secondary one.
						if(admobInterstitial != null){
							recordAndStart(currentActivity, extraValue, rankedKey);
						}
					}

					@Override
					public void onAdOpened() {

					}

					// Leaving the app counts as a click. The per-day click counter rises both for
					// the ranked key and for the key stored under "vipra", written in one apply.
					@Override
					public void onAdLeftApplication() {
						SharedPreferences.Editor editor = prefs.edit();
						String dateElement = new Date(System.currentTimeMillis()).toString();
						String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) + AdHelper.rankedKey;
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) + prefs.getString("vipra", empty);
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						editor.apply();

						prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
					}

					@Override
					public void onAdClosed() {

					}

					@Override
					public void onAdFailedToLoad(int i) {
						// The error code is printed with the stored suffix; toasts appear only
						// when the stored "lows" flag is true.
						System.out.println(i + errorSuffix);
						if(prefs.getBoolean("lows", false)){
							Toast.makeText(activityContext, i + errorSuffix, Toast.LENGTH_LONG).show();
						}
					}
				});
				admobInterstitial.loadAd(adRequest);
			}
			else if (currentAdType.equals(facebookKey))
			{
				// Load facebook interstitial
				facebookInterstitial = new InterstitialAd(activity, key);
				facebookInterstitial.setAdListener(new InterstitialAdListener() {
					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
						System.out.println(adError.getErrorMessage());
						if(prefs.getBoolean("lows", false)){
							Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdLoaded(Ad ad) {
						// The primary Facebook slot shows as soon as it loads, without counting a
						// show.
						if(facebookInterstitial != null){
							facebookInterstitial.show();
						}
					}

					// Facebook reports clicks directly; they are counted the same way as AdMob's
					// leave-application event.
					@Override
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor = prefs.edit();
						String dateElement = new Date(System.currentTimeMillis()).toString();
						String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  AdHelper.rankedKey;
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  prefs.getString("vipra", empty);
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						editor.apply();

						prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}
				});
				facebookInterstitial.loadAd();
			}
			else if (currentAdType.equals(unityKey))
			{
				// Unity key has the form "gameId#placementId"
				final String[] keyArray = key.split("#");

				// Cleared first, so a rejected key leaves no ids from an earlier load.
				unityGameId = "";
				unityPlacementId = "";

				if(keyArray.length == 2){
					unityGameId = keyArray[0];
					unityPlacementId = keyArray[1];

					// When the placement is already ready, nothing is initialized or shown in this
					// call.
					if(!UnityAds.isReady(unityPlacementId)){
						// The boolean passed after the listener is Unity's test mode, taken from
						// the same "lows" flag that gates the toasts.
						UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
							@Override
							public void onUnityAdsReady(String placementId) {
								// The callback fires for any placement that becomes ready. Only
								// the one stored in the static field is shown, so changing that
								// field before the callback redirects or suppresses the show.
								if(placementId.equals(unityPlacementId)){

									UnityAds.show(currentActivity, unityPlacementId);

								}
							}

							@Override
							public void onUnityAdsStart(String placementId) {

							}

							@Override
							public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

								// Completed and errored plays both count as clicks; skipped plays
								// are not counted.
								if(finishState == UnityAds.FinishState.COMPLETED){
									SharedPreferences.Editor editor = prefs.edit();
									String dateElement = new Date(System.currentTimeMillis()).toString();
									String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  AdHelper.rankedKey;
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  prefs.getString("vipra", empty);
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									editor.apply();

									prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);

								}else if(finishState == UnityAds.FinishState.SKIPPED){

								}else if(finishState == UnityAds.FinishState.ERROR){

									SharedPreferences.Editor editor = prefs.edit();
									String dateElement = new Date(System.currentTimeMillis()).toString();
									String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  AdHelper.rankedKey;
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  prefs.getString("vipra", empty);
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									editor.apply();

									prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
								}
							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
								System.out.println(error);
								if(prefs.getBoolean("lows", false))
									Toast.makeText(activityContext, error, Toast.LENGTH_LONG).show();
							}
						}, prefs.getBoolean("lows", false));

					}
				}else{
					// Reached when the key does not split into exactly two parts.
					if(prefs.getBoolean("lows", false))
						Toast.makeText(activityContext, prefs.getString("subsection", empty), Toast.LENGTH_LONG).show();
				}
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			if(prefs.getBoolean("lows", false))
				Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Loads the secondary slot without showing it; the ad then waits for isAdReady and showAd.
	 * AdMob and Facebook clicks are counted under altRankedKey.
	 */
	public static void preloadAdWithKey(String key, Activity activity,  String rankedKey)
	{
		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		try
		{
			AdHelper.currentActivity = activity;
			activityContext = activity;
			AdHelper.altRankedKey = rankedKey;
			rankedKeyCopy = rankedKey;
			loadAttempts ++;

			if (currentAdType.equals(admobKey))
			{
				// Load admob interstitial
				admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);
				admobInterstitialAlt.setAdUnitId(key);
				adRequest = new AdRequest.Builder().build();

				admobInterstitialAlt.setAdListener(new AdListener() {
					// The secondary AdMob ad is held after loading, and isAdReady polls isLoaded
					// instead.
					@Override
					public void onAdLoaded() {

					}

					@Override
					public void onAdOpened() {

					}

					@Override
					public void onAdLeftApplication() {
						SharedPreferences.Editor editor = prefs.edit();
						String dateElement = new Date(System.currentTimeMillis()).toString();
						String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) + AdHelper.altRankedKey;
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) + prefs.getString("vipra", empty);
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						editor.apply();

						prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
					}

					@Override
					public void onAdClosed() {

					}

					@Override
					public void onAdFailedToLoad(int i) {
						Log.e("earning", i + errorSuffix);
						if(prefs.getBoolean("lows", false)){
							Toast.makeText(activityContext, i + errorSuffix, Toast.LENGTH_LONG).show();
						}
					}
				});

				admobInterstitialAlt.loadAd(adRequest);
			}
			else if (currentAdType.equals(facebookKey))
			{
				// Load facebook interstitial
				facebookInterstitialAlt = new InterstitialAd(activity, key);
				facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
						Log.e("earning", adError.getErrorMessage() + errorSuffix);
						if(prefs.getBoolean("lows", false)){
							Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor = prefs.edit();
						String dateElement = new Date(System.currentTimeMillis()).toString();
						String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) + AdHelper.altRankedKey;
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  prefs.getString("vipra", empty);
						editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

						editor.apply();

						prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}
				});
				facebookInterstitialAlt.loadAd();
			}
			else if (currentAdType.equals(unityKey))
			{
				// Unity key has the form "gameId#placementId"
				final String[] keyArray = key.split("#");

				unityGameIdAlt = "";
				unityPlacementIdAlt = "";

				if(keyArray.length == 2){
					unityGameIdAlt = keyArray[0];
					unityPlacementIdAlt = keyArray[1];

					// Unity is initialized only when this placement is not ready yet. Its ready
					// callback shows nothing and leaves the show to showLoadedAd.
					if(!UnityAds.isReady(unityPlacementIdAlt)){
						UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
							@Override
							public void onUnityAdsReady(String placementId) {

							}

							@Override
							public void onUnityAdsStart(String placementId) {

							}

							@Override
							public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

								if(finishState == UnityAds.FinishState.COMPLETED){
									SharedPreferences.Editor editor = prefs.edit();
									String dateElement = new Date(System.currentTimeMillis()).toString();
									String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  AdHelper.rankedKey;
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  prefs.getString("vipra", empty);
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									editor.apply();

									prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);

								}else if(finishState == UnityAds.FinishState.SKIPPED){

								}else if(finishState == UnityAds.FinishState.ERROR){
									SharedPreferences.Editor editor = prefs.edit();
									String dateElement = new Date(System.currentTimeMillis()).toString();
									String dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  AdHelper.rankedKey;
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									dateRankedKey = "billiard" + dateElement.replace(dateSeparator, empty) +  prefs.getString("vipra", empty);
									editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

									editor.apply();

									prefs = currentActivity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
								}
							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String error) {
								System.out.println(error);
								if(prefs.getBoolean("lows", false))
									Toast.makeText(activityContext, error, Toast.LENGTH_LONG).show();
							}
						}, prefs.getBoolean("lows", false));

					}
				}
			}
			else
			{
				// Toasts the stored message when the type matches no network.
				if(prefs.getBoolean("lows", false))
					Toast.makeText(activityContext, activityContext.getSharedPreferences("kobe", Context.MODE_PRIVATE).getString("subsection", empty), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			Log.e("earning", e.getMessage() + errorSuffix);
			if(prefs.getBoolean("lows", false))
				Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Reports whether the secondary slot can be shown now for this activity. It answers false
	 * without touching the SDK when no load has run, the activity is null, or its class differs
	 * from the one that loaded. Otherwise the network's own loaded check decides.
	 */
	public static boolean isAdReady(Activity activity)
	{
		if(currentActivity == null){
			return false;
		}
		if(activity == null){
			return false;
		}

		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);

		// Compares class names, not instances, so a recreated instance of the same activity still
		// matches.
		if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName())){
			return false;
		}

		try
		{
			// At least one preload must have run since init, whichever slot it filled.
			if(loadAttempts == 0){
				return false;
			}
			else if(currentAdType.equals(admobKey))
			{
				if(admobInterstitialAlt == null){
					return false;
				}
				return admobInterstitialAlt.isLoaded();
			}
			else if(currentAdType.equals(facebookKey))
			{
				if(facebookInterstitialAlt == null){
					return false;
				}
				return facebookInterstitialAlt.isAdLoaded();
			}
			else if(currentAdType.equals(unityKey))
			{
				// Also blanks the primary Unity ids, so a primary ready callback arriving after
				// this check shows nothing.
				unityGameId = "";
				unityPlacementId = "";
				return UnityAds.isReady(unityPlacementIdAlt);
			}else{
				if(prefs.getBoolean("lows", false))
					Toast.makeText(appContext, prefs.getString("subsection", empty), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		catch(Exception e)
		{
			Log.e("earning", e.getMessage() + errorSuffix);
			if(prefs.getBoolean("lows", false))
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}
	
	
	// Display Interstitial ad
	public static void showAd(Activity activity, final long extraValue, String rankedKey)
	{
		// Counts the show for rankedKey and for the aggregate key, then shows the secondary slot.
		// A nonzero extraValue first opens lava for a result, and the ad appears only if
		// onActivityResult receives RESULT_OK; zero shows it at once. A caller of another class
		// gets a toast, and nothing is counted.
		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		// Selects the secondary slot in showLoadedAd, including the later call from
		// onActivityResult.
		fromCallback = false;
		try
		{
			pendingActivity = activity;
			appContext = pendingActivity.getApplicationContext();
			// currentActivity must have been set by a preload. After destroyAds clears it, this
			// call throws and ends in the catch.
			if(!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())){
				if(prefs.getBoolean("lows", false))
					Toast.makeText(appContext, prefs.getString("semantics", empty), Toast.LENGTH_LONG).show();
				return;
			}
			lastShownRankedKey = rankedKey;
			SharedPreferences.Editor editor = prefs.edit();
			String dateElement = new Date(System.currentTimeMillis()).toString();
			// Two show counters rise together: one for this key and one for the key stored under
			// "vipra", both read back by getShowCount.
			String dateRankedKey = "plants" + dateElement.replace(dateSeparator, empty) + rankedKey;
			editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

			dateRankedKey = "plants" + dateElement.replace(dateSeparator, empty) + prefs.getString("vipra", empty);
			editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

			editor.apply();

			prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);

			if(extraValue != 0){
				Intent intent = new Intent(appContext, lava.class);
				intent.putExtra("nina", extraValue);
				intent.putExtra("none", prefs.getString("none", empty));
				pendingActivity.startActivityForResult(intent, requestCode);
			}else{
				showLoadedAd();
			}


		}
		catch(Exception e)
		{
			Log.e("earning", e.getMessage() + errorSuffix);
			if(prefs.getBoolean("lows", false))
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does the same counting and routing as showAd, but for the primary slot, and is called from
	 * the AdMob load callback. It skips the activity class check and stores a "purpose" value
	 * before opening lava.
	 */
	public static void recordAndStart(final Activity activity, final long extraValue, String rankedKey){
		prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);
		fromCallback = true;
		try
		{
			lastShownRankedKey = rankedKey;
			SharedPreferences.Editor editor = prefs.edit();
			String dateElement = new Date(System.currentTimeMillis()).toString();
			String dateRankedKey = "plants" + dateElement.replace(dateSeparator, empty) + rankedKey;
			editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

			dateRankedKey = "plants" + dateElement.replace(dateSeparator, empty) + prefs.getString("vipra", empty);
			editor.putLong(dateRankedKey, prefs.getLong(dateRankedKey, 0 ) + 1);

			editor.apply();

			prefs = activity.getSharedPreferences("kobe", Context.MODE_PRIVATE);

			if(extraValue != 0){
				// Copies one stored string into "purpose" before lava starts; showLoadedAd
				// overwrites it with another stored string just before the ad appears.
				prefs.edit().putString("purpose", prefs.getString("hurry", empty)).apply();
				Intent intent = new Intent(activityContext, lava.class);
				intent.putExtra("nina", extraValue);
				intent.putExtra("none", prefs.getString("none", empty));
				currentActivity.startActivityForResult(intent, requestCode);
			}else{
				showLoadedAd();
			}


		}
		catch(Exception e)
		{
			if(prefs.getBoolean("lows", false))
				Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * AdMob slots are only dropped. Facebook slots are destroyed but stay referenced, so the ready
	 * check can still query them afterwards. Unity drops the primary placement, so a late ready
	 * shows nothing. The activity is let go; toasts fall back to the application context.
	 */
	public static void destroyAds(Activity activity)
	{
		// Clearing the activity makes later showAd calls throw into their catch, and makes
		// isAdReady return false until a new preload runs.
		currentActivity = null;
		pendingActivity = null;
		activityContext = appContext;
		try{

			if(currentAdType != null){
				if(currentAdType.equals(admobKey)){
					if(admobInterstitialAlt != null){
						admobInterstitialAlt = null;
					}if(admobInterstitial != null){
						admobInterstitial = null;
					}
				}else if(currentAdType.equals(facebookKey)){
					if(facebookInterstitialAlt != null){
						facebookInterstitialAlt.destroy();
					}if(facebookInterstitial != null){
						facebookInterstitial.destroy();
					}
				}else if(currentAdType.equals(unityKey)){
					unityPlacementId = "";
				}else{
					if(prefs.getBoolean("lows", false))
						Toast.makeText(activity, prefs.getString("subsection", empty), Toast.LENGTH_LONG).show();
				}
			}

		}catch(Exception e){
			Log.e("earning", e.getMessage());
			if(prefs.getBoolean("lows", false))
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Resumes a show deferred through lava. Only this class's request code with RESULT_OK shows
	 * the ad, using the slot that fromCallback selected; any other result drops it.
	 */
	static void onActivityResult(int requestCode, int resultCode, Intent intent){
		if(requestCode == AdHelper.requestCode){

			if(resultCode == Activity.RESULT_OK){
				showLoadedAd();
			}
		}
	}

	/**
	 * Shows the slot selected by fromCallback for the current network, writing the stored
	 * "admission" string into "purpose" just before each show. It relies on prefs and
	 * currentActivity from the last show or preload call. A missing AdMob or Facebook slot shows
	 * nothing and writes nothing.
	 */
	static void showLoadedAd(){
		try
		{
			String admission = prefs.getString("admission", empty);
			if (currentAdType.equals(admobKey))
			{
				if(fromCallback){
					if(admobInterstitial != null){
						prefs.edit().putString("purpose", admission).apply();
						admobInterstitial.show();
					}
				}else{
					if(admobInterstitialAlt != null){
						prefs.edit().putString("purpose", admission).apply();
						admobInterstitialAlt.show();
					}
				}
			}
			else if (currentAdType.equals(facebookKey))
			{
				if(fromCallback){
					if(facebookInterstitial != null){
						prefs.edit().putString("purpose", admission).apply();
						facebookInterstitial.show();
					}
				}else{
					if(facebookInterstitialAlt != null){
						prefs.edit().putString("purpose", admission).apply();
						facebookInterstitialAlt.show();
					}
				}

			}
			else if (currentAdType.equals(unityKey))
			{
				// Unity has no slot object to check, so "purpose" is written and show is called
				// even when the placement id is empty.
				if(fromCallback){
					prefs.edit().putString("purpose", admission).apply();
					UnityAds.show(currentActivity, unityPlacementId);
				}else{
					prefs.edit().putString("purpose", admission).apply();
					UnityAds.show(currentActivity, unityPlacementIdAlt);
				}
			}
			else
			{
				if(prefs.getBoolean("lows", false))
					Toast.makeText(appContext, prefs.getString("subsection", empty), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			Log.e("earning", e.getMessage());
			if(prefs.getBoolean("lows", false))
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
