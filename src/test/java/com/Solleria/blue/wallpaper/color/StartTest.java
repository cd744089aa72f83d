/*
 * The app is opened the way Android starts it: the launch intent for the package names the
 * activity, and Robolectric builds that class by name. The test then checks the labels from the
 * shipped resources and checks that the exit interstitial flow starts at once by opening the lava
 * notice.
 */
package com.Solleria.blue.wallpaper.color;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Android opens the launcher activity with the shipped settings. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Before
  public void setUp() throws Exception {
    // AdHelper's static state would otherwise survive from an earlier test class in the same
    // process.
    Statics.reset();
  }

  @Test
  public void launcherOpensWaltzWithTheShippedSettingsAndItsExitInterstitial() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The test follows the manifest's launcher entry rather than naming waltz, so the assertion
    // below also checks which activity that entry picks.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Activity screen = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(waltz.class, screen.getClass());
    assertEquals("Rate", ((Button) screen.findViewById(R.id.housewares)).getText().toString());
    assertEquals("Exit", ((Button) screen.findViewById(R.id.fire)).getText().toString());
    assertEquals("Blue wallpaper colour", ((TextView) screen.findViewById(R.id.streak)).getText().toString());
    assertEquals("See you soon", ((TextView) screen.findViewById(R.id.women)).getText().toString());
    // the exit interstitial is due on the first opening, so the rating bar gives way to "sling"
    assertEquals("Thank you for using the app", ((TextView) screen.findViewById(R.id.assistants)).getText().toString());

    // AdMob loaded the exit interstitial, and the lava notice comes first
    Intent notice = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(lava.class.getName(), notice.getComponent().getClassName());
    // 2000 ms is the delay the shipped exit slot hands to lava through "nina".
    assertEquals(2000, notice.getLongExtra("nina", 0));
  }
}
