package com.Solleria.blue.wallpaper.color;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The interstitial flows of AdHelper as waltz starts them, through each network's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

  /**
   * The two %s take the exit (operate31) and sheet (operate32) limit strings; the other values
   * stay fixed. In SlotLimits order, "3,3,0,1,10,admob,exit-now,0" means 3 shows and 3 clicks a
   * day, threshold 0, interval 1, cap 10, network admob, key exit-now and no lava delay.
   */
  static final String APPEAL = "{'operate31':'%s','operate32':'%s','hoping':2,'recruit':'store','serpent':'us'}";

  SharedPreferences prefs;

  @Before
  public void setUp() throws Exception {
    Statics.reset();
    // The tests set settings and read counters through this same "kobe" file.
    prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kobe", Context.MODE_PRIVATE);
  }

  /**
   * The reset drops the ad objects and listeners built at the previous opening, so the next
   * opening builds new ones from these limits. An empty string turns a slot into zeros and an
   * empty type and key.
   */
  void slots(String exit, String sheet) throws Exception {
    Statics.reset();
    prefs.edit().putString("appeal", String.format(APPEAL, exit, sheet)).apply();
  }

  static ActivityController<waltz> open() {
    return Robolectric.buildActivity(waltz.class).setup();
  }

  static boolean shown(String tag, String id) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.contains(id)) {
        return true;
      }
    }
    return false;
  }

  /**
   * java.sql.Date prints year-month-day in the default time zone; dropping the dashes gives the
   * digits the test places inside the counter keys.
   */
  static String day(long millis) {
    return new java.sql.Date(millis).toString().replace("-", "");
  }

  @Test
  public void admobExitInterstitialCountsThenShowsAfterLavaOrAtOnce() throws Exception {
    // The shipped settings make the exit interstitial due on this first opening.
    ActivityController<waltz> controller = open();
    waltz screen = controller.get();
    Intent notice = shadowOf(screen).getNextStartedActivityForResult().intent;
    // The show is counted for "exit" and "all" as soon as the lava notice is started, before any
    // ad appears.
    assertEquals(1, AdHelper.getShowCount(screen, "exit"));
    assertEquals(1, AdHelper.getShowCount(screen, "all"));
    assertEquals("notice", prefs.getString("purpose", ""));

    // The notice intent carries "nina" as 2000 ms. The delay has not passed at 1999 ms, and lava
    // finishes exactly at 2000.
    lava wait = Robolectric.buildActivity(lava.class, notice).create().get();
    ShadowLooper.idleMainLooper(1999, MILLISECONDS);
    assertFalse(wait.isFinishing());
    ShadowLooper.idleMainLooper(1, MILLISECONDS);
    assertTrue(wait.isFinishing());
    // Pausing first makes the result arrive the way it does on a device, while the screen is
    // paused, before it resumes.
    controller.pause();
    // lava's RESULT_OK is what makes AdHelper show the AdMob ad it has loaded.
    shadowOf(screen).receiveResult(notice, shadowOf(wait).getResultCode(), null);
    assertTrue(shown("AdMob", "exit-interstitial"));
    controller.resume();
    assertFalse(screen.isFinishing());

    // With a delay of 0 there is no lava step: the ad shows during opening and "purpose" becomes
    // "ad".
    slots("3,3,0,1,10,admob,exit-now,0", "");
    screen = open().get();
    assertNull(shadowOf(screen).getNextStartedActivityForResult());
    assertTrue(shown("AdMob", "exit-now"));
    assertEquals("ad", prefs.getString("purpose", ""));
  }

  @Test
  public void facebookAndUnityExitInterstitialsShowOnceLoadedOrReady() throws Exception {
    // Unlike AdMob above, these two show during opening even with a 2000 ms delay, with no lava
    // result delivered.
    slots("3,3,0,1,10,facebook,exit-fb,2000", "");
    open();
    assertTrue(shown("FacebookAds", "exit-fb"));

    // The Unity key holds a game and a placement around '#'. The log names the placement
    // "exit-unity".
    slots("3,3,0,1,10,unity,game#exit-unity,2000", "");
    open();
    assertTrue(shown("UnityAds", "exit-unity"));
  }

  @Test
  public void lavaShowsItsTextAndLeftEarlierNoAdShows() {
    ActivityController<waltz> controller = open();
    waltz screen = controller.get();
    Intent notice = shadowOf(screen).getNextStartedActivityForResult().intent;
    // setup() runs lava's whole start, so its 2000 ms timer is posted and still pending here.
    lava wait = Robolectric.buildActivity(lava.class, notice).setup().get();
    TextView text = (TextView) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("An ad follows in a moment", text.getText().toString());

    // Leaving before the timer fires finishes lava with the default RESULT_CANCELED. onDestroy
    // removes the pending runnable, so the result stays cancelled.
    wait.onBackPressed();
    assertTrue(wait.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(wait).getResultCode());
    controller.pause();
    shadowOf(screen).receiveResult(notice, Activity.RESULT_CANCELED, null);
    assertFalse(shown("AdMob", "exit-interstitial"));
  }

  @Test
  public void altSlotIsReadyOnceLoadedForTheSameScreenAndShowAdCountsThenShows() {
    // With "policing" off, the opening loads no ad of its own (see WaltzTest), so only the calls
    // below load the Alt slot.
    prefs.edit().putBoolean("policing", false).apply();
    waltz screen = open().get();
    cyan other = Robolectric.buildActivity(cyan.class).setup().get();
    AdHelper.setAdType("admob");
    AdHelper.preloadAdWithKey("alt-unit", screen, "sheet");
    assertFalse(AdHelper.isAdReady(screen));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(AdHelper.isAdReady(screen));
    // Readiness belongs to the activity the ad was loaded for, so another screen gets false.
    assertFalse(AdHelper.isAdReady(other));

    AdHelper.showAd(screen, 0, "sheet");
    assertEquals(1, AdHelper.getShowCount(screen, "sheet"));
    assertEquals(1, AdHelper.getShowCount(screen, "all"));
    assertTrue(shown("AdMob", "alt-unit"));
    assertFalse(AdHelper.isAdReady(screen));
  }

  @Test
  public void shouldShowAdAnswersPastTheThresholdAtEachIntervalUnderTheCap() {
    prefs.edit().putBoolean("policing", false).apply();
    waltz screen = open().get();
    for (int call = 1; call <= 10; call++) {
      if (call == 9) {
        prefs.edit().putLong("qudamahk", 1).apply();
      }
      // Per the test's name, 3, 2 and 1 are the threshold, interval and cap. Calls 1 to 3 are
      // under the threshold. Call 4 is the first due one, then every second call: 6 and 8. At call
      // 9 "qudamahk" is set to 1, which reaches the cap, so calls 9 and 10 get false, although 10
      // falls on the interval.
      boolean due = call > 3 && (call - 4) % 2 == 0 && call < 9;
      assertEquals("call " + call, due, AdHelper.shouldShowAd(screen, "k", 3L, 2L, 1L));
    }
    // Every call is counted under "parkinsonk", whether its answer was yes or no.
    assertEquals(10, prefs.getLong("parkinsonk", 0));
  }

  @Test
  public void dailyCapsOnShowsAndClicksStopTheSlotUntilTheNextDay() {
    String today = day(System.currentTimeMillis());
    String yesterday = day(System.currentTimeMillis() - 24 * 3600 * 1000L);
    // A show count of 3 dated today stops the exit slot: the opening starts no lava.
    prefs.edit().putLong("plants" + today + "exit", 3).apply();
    assertNull(shadowOf(open().get()).getNextStartedActivityForResult());

    // A click count of 3 dated today stops it as well.
    prefs.edit().remove("plants" + today + "exit").putLong("billiard" + today + "exit", 3).apply();
    assertNull(shadowOf(open().get()).getNextStartedActivityForResult());

    // The same counts under yesterday's date no longer apply, so the lava notice starts again.
    prefs.edit().remove("billiard" + today + "exit")
        .putLong("plants" + yesterday + "exit", 3).putLong("billiard" + yesterday + "exit", 3).apply();
    assertEquals(lava.class.getName(),
        shadowOf(open().get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
  }

  @Test
  public void clicksAndUnityFinishesCountUnderTheRankedKeyAndVipra() throws Exception {
    waltz screen = open().get();
    // The AdMob exit interstitial and its listener are private, so reflection reaches them.
    // Leaving the app through the ad counts as one click.
    AdListener admob = Statics.get(Statics.get(AdHelper.class, "admobInterstitial"), "listener");
    admob.onAdLeftApplication();
    assertEquals(1, AdHelper.getClickCount(screen, "exit"));
    assertEquals(1, AdHelper.getClickCount(screen, "all"));

    slots("", "3,3,0,1,10,facebook,sheet-fb,2000");
    screen = open().get();
    InterstitialAdListener facebook = Statics.get(Statics.get(AdHelper.class, "facebookInterstitialAlt"), "listener");
    facebook.onAdClicked(null);
    assertEquals(1, AdHelper.getClickCount(screen, "sheet"));
    // "all" is 2 because the first click is still in the preferences; the reset cleared only
    // static fields.
    assertEquals(2, AdHelper.getClickCount(screen, "all"));

    // the Unity exit interstitial completes as it is shown
    slots("3,3,0,1,10,unity,game#exit-unity,2000", "");
    screen = open().get();
    // The Unity exit placement shows during opening and finishes COMPLETED, which counts as a
    // click: 1 becomes 2.
    assertEquals(2, AdHelper.getClickCount(screen, "exit"));
    IUnityAdsListener unity = Statics.get(UnityAds.class, "listener");
    // Of these two further finishes only one adds to the count: exit goes from 2 to 3 and all from
    // 3 to 4.
    unity.onUnityAdsFinish("exit-unity", UnityAds.FinishState.ERROR);
    unity.onUnityAdsFinish("exit-unity", UnityAds.FinishState.SKIPPED);
    assertEquals(3, AdHelper.getClickCount(screen, "exit"));
    assertEquals(4, AdHelper.getClickCount(screen, "all"));
  }

  @Test
  public void errorsShowAsToastsOnlyWhenLowsIsOn() throws Exception {
    // An AdMob sheet slot with an empty key fails to load with code 1. The error is only logged
    // under "earning" while "lows" is unset.
    slots("", "3,3,0,1,10,admob,,2000");
    open();
    assertEquals(0, ShadowToast.shownToastCount());
    assertEquals("1: the ad did not load", ShadowLog.getLogsForTag("earning").get(0).msg);

    // With "lows" on, the same error also appears as a toast.
    prefs.edit().putBoolean("lows", true).apply();
    slots("", "3,3,0,1,10,admob,,2000");
    open();
    assertEquals("1: the ad did not load", ShadowToast.getTextOfLatestToast());

    // A network name other than the three known ones is rejected with a toast. The exit button
    // still closes the screen.
    slots("", "3,3,0,1,10,other,sheet-x,2000");
    waltz screen = open().get();
    assertEquals("Unknown ad network or ad key", ShadowToast.getTextOfLatestToast());
    screen.findViewById(R.id.fire).performClick();
    assertTrue(screen.isFinishing());

    // Clearing the toasts makes the next check see only a toast raised by the next opening.
    ShadowToast.reset();
    // A Unity key without '#' is rejected the same way.
    slots("3,3,0,1,10,unity,nohash,0", "");
    open();
    assertEquals("Unknown ad network or ad key", ShadowToast.getTextOfLatestToast());

    // showAd from a screen the slot was not loaded for is refused with its own toast.
    AdHelper.showAd(Robolectric.buildActivity(cyan.class).setup().get(), 0, "sheet");
    assertEquals("The ad was loaded for another screen", ShadowToast.getTextOfLatestToast());
  }
}
