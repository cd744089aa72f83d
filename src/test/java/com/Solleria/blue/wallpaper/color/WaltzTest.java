/*
 * These tests check the rate-or-exit screen. Each one writes values into the "kobe" preferences
 * and then opens the screen, checking views, started intents and the counters it writes back.
 * Static ad state is cleared before each test, and most tests set "policing" to false so that no
 * ad flow runs at opening. The last test covers what happens on resume, where the stored "purpose"
 * decides between staying and closing.
 */
package com.Solleria.blue.wallpaper.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the rate-or-exit screen does, opened with the shipped settings and a case's own values. */
@RunWith(RobolectricTestRunner.class)
public class WaltzTest {

  static final String PACKAGE = "com.Solleria.blue.wallpaper.color";
  /**
   * The exit slot is empty, so nothing shows at opening; the sheet slot is an AdMob unit with a
   * 2000 ms lava delay. The region "us" is replaced in one test to force a mismatch.
   */
  static final String SHEET_ONLY =
      "{'operate31':'','operate32':'3,3,0,1,10,admob,exit-sheet,2000','hoping':2,'recruit':'store','serpent':'us'}";

  SharedPreferences prefs;

  @Before
  public void setUp() throws Exception {
    Statics.reset();
    prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kobe", Context.MODE_PRIVATE);
  }

  ActivityController<waltz> open() {
    return Robolectric.buildActivity(waltz.class).setup();
  }

  static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void ratingBarShowsOnlyWhileNothingWasShownTodayAndFewerThanFiveHides() {
    // With nothing shown today, the rating bar "consulted" and its prompt are visible.
    prefs.edit().putBoolean("policing", false).apply();
    waltz screen = open().get();
    assertEquals(View.VISIBLE, screen.findViewById(R.id.consulted).getVisibility());
    assertEquals("Do you like the app? Rate it", text(screen, R.id.assistants));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.fire).getVisibility());

    // Five exit-button hides, counted in "shorter", are enough to remove the bar.
    prefs.edit().putLong("shorter", 5).apply();
    screen = open().get();
    assertEquals(View.GONE, screen.findViewById(R.id.consulted).getVisibility());
    assertEquals("Thank you for using the app", text(screen, R.id.assistants));
  }

  @Test
  public void exitButtonHidesWhenItsCountersSaySo() {
    // These counter values meet the rule that hides the exit button.
    prefs.edit().putBoolean("policing", false).putLong("kotijit", 10).putLong("stressed", 6)
        .putLong("repetition", 1).putLong("garnet", 1).apply();
    waltz screen = open().get();

    assertEquals(View.GONE, screen.findViewById(R.id.fire).getVisibility());
    // Once the exit button is gone, the rate button drops its right alignment and centres in its
    // parent.
    int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.housewares).getLayoutParams()).getRules();
    assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
    assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
    // Hiding the button counts one hide in "shorter".
    assertEquals(1, prefs.getLong("shorter", 0));
  }

  @Test
  public void firstRateOpensTheStorePageThroughTheStoreAppElseTheWeb() {
    prefs.edit().putBoolean("policing", false).apply();
    waltz screen = open().get();
    screen.findViewById(R.id.housewares).performClick();
    Intent web = shadowOf(screen).getNextStartedActivity();
    // No app here handles a market URI, so the store page opens in the web form. "easier" set to 1
    // marks that the user has rated.
    assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, web.getDataString());
    assertEquals(1, prefs.getLong("easier", 0));

    // Registering a store activity for the "market" scheme lets the market URI resolve to that
    // component.
    ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
    IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
    market.addDataScheme("market");
    shadowOf(screen.getPackageManager()).addActivityIfNotPresent(store);
    shadowOf(screen.getPackageManager()).addIntentFilterForActivity(store, market);
    // "easier" is set back to 0 so that the next click takes the first-rate path again.
    prefs.edit().putLong("easier", 0).apply();
    screen = open().get();
    screen.findViewById(R.id.housewares).performClick();
    Intent details = shadowOf(screen).getNextStartedActivity();
    assertEquals(store, details.getComponent());
    assertEquals("market://details?id=" + PACKAGE, details.getDataString());
  }

  @Test
  public void rateOnceRatedOpensTheAlternativeLinkForAMatchingRegionElseCyan() {
    // Once rated, the shipped region matches, so the click opens the search link in a new task and
    // sets "purpose" to "link".
    prefs.edit().putLong("easier", 1).apply();
    waltz screen = open().get();
    screen.findViewById(R.id.housewares).performClick();
    Intent link = shadowOf(screen).getNextStartedActivity();
    assertEquals("https://play.google.com/store/search?q=wallpaper", link.getDataString());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    assertEquals("link", prefs.getString("purpose", ""));

    // Changing only the region to "fr" makes it a mismatch, and the rate button opens cyan.
    prefs.edit().putString("appeal", SHEET_ONLY.replace("'us'", "'fr'")).apply();
    screen = open().get();
    screen.findViewById(R.id.housewares).performClick();
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(cyan.class.getName(), next.getComponent().getClassName());
    cyan shown = Robolectric.buildActivity(cyan.class, next).setup().get();
    View content = shown.findViewById(android.R.id.content);
    assertEquals(Color.CYAN, ((ColorDrawable) ((ViewGroup) content).getChildAt(0).getBackground()).getColor());
  }

  @Test
  public void closeButtonClosesTheScreen() {
    waltz screen = open().get();
    screen.findViewById(R.id.pulses).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void exitButtonShowsTheLoadedAltSlotThroughLavaThenCloses() {
    // The sheet slot loads during opening. The exit button counts a show and starts lava rather
    // than closing the screen.
    prefs.edit().putString("appeal", SHEET_ONLY).apply();
    ActivityController<waltz> controller = open();
    waltz screen = controller.get();
    screen.findViewById(R.id.fire).performClick();

    Intent notice = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(lava.class.getName(), notice.getComponent().getClassName());
    assertEquals(1, AdHelper.getShowCount(screen, "sheet"));
    assertEquals(1, AdHelper.getShowCount(screen, "all"));
    assertFalse(screen.isFinishing());

    shadowOf(screen).receiveResult(notice, Activity.RESULT_OK, null);
    assertFalse(AdHelper.admobInterstitialAlt.isLoaded());
    // The screen closes only when it comes back after the ad.
    controller.pause().resume();
    assertTrue(screen.isFinishing());

    // With "policing" off there is no Alt ad, so the exit button closes the screen at once.
    prefs.edit().putBoolean("policing", false).apply();
    screen = open().get();
    screen.findViewById(R.id.fire).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void comingBackStaysOrClosesByPurposeAndResetsIt() {
    // Each pair is a stored "purpose" and what resuming does with it.
    String[][] cases = {{"default", "stays"}, {"notice", "stays"}, {"ad", "closes"}, {"link", "closes"}};
    for (String[] c : cases) {
      prefs.edit().putBoolean("policing", false).apply();
      ActivityController<waltz> controller = open();
      // Setting the last slot to "sheet" and clearing the Alt ad makes a reload on resume visible
      // as a non-null field. "policing" is turned on before resuming so that the reload is
      // allowed.
      AdHelper.lastShownRankedKey = "sheet";
      AdHelper.admobInterstitialAlt = null;
      prefs.edit().putString("purpose", c[0]).putBoolean("policing", true).apply();
      controller.pause().resume();
      assertEquals(c[0], c[1].equals("closes"), controller.get().isFinishing());
      // staying reloads the Alt slot, now allowed
      assertEquals(c[0], c[1].equals("stays"), AdHelper.admobInterstitialAlt != null);
      // Every resume sets "purpose" back to "default", whichever case ran.
      assertEquals("default", prefs.getString("purpose", ""));
    }
  }
}
