/*
 * An exit-or-rate screen. onCreate reads its texts, counters and a JSON AppealConfig from the
 * "kobe" preferences, fills in the buttons and labels, decides whether an interstitial is due and
 * whether to show the rating bar, and preloads ads through AdHelper. Rate, exit and close buttons
 * each get a listener: rating opens a store page and records it in "easier", while exit shows a
 * preloaded ad or finishes. The "purpose" preference is shared state. onCreate, onDestroy and
 * onResume reset it to purposeDefault, and the rate listener sets it to purposeLink before
 * leaving. On any later resume, an unaccepted purpose finishes the activity.
 */
package com.Solleria.blue.wallpaper.color;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class waltz extends Activity {

  /**
   * Labelled from "espanol"; onCreate may hide it and recentre the rate button in its place.
   */
  Button exitButton;




  /**
   * Reassigned from prefs.edit() before each write in onCreate and RateClickListener, so no edit
   * is carried over between uses.
   */
  SharedPreferences.Editor editor;
  SharedPreferences prefs;



  /**
   * Reset to 0 in onCreate, so the first onResume after creation skips the return checks; each
   * later resume is a return to this screen.
   */
  long resumeCount;

  /**
   * Labelled from "fathers"; its listener chooses between store page, external link and the cyan
   * activity.
   */
  Button rateButton;










  private InterstitialAd interstitialAd	;

  /**
   * Parsed in onCreate from "vrajanadan", falling back to the "lena" text; added to the
   * alternate-link intent.
   */
  int intentFlags;






  /**
   * Joined with the package name in openStorePage to form the first URI tried.
   */
  String viewUriPrefix;

  /**
   * Joined with the "thailand" value to form the alternate link opened by the rate button.
   */
  String altUriPrefix;


  /**
   * Joined with the package name to form the fallback URI when targetPackage handles nothing.
   */
  String webUriPrefix;







  String purposeNotice;
  /**
   * regionA and regionB are compared with the lowercased cfg.serpent in RateClickListener.
   */
  String regionA;
  String regionB;



  String purposeLink;
  /**
   * The three counter keys name separate AdHelper show and click counters: sheet ads, all ads, and
   * the interstitial on entry.
   */
  String sheetCounterKey;
  String allAdsCounterKey;
  /**
   * The only package openStorePage launches explicitly.
   */
  String targetPackage;
  String defaultFlagsText;

  String placeholder;

  String sugataText;
  String exitCounterKey;

  String requiredRecruit;

  String pkgSecondary;
  String eveningText;
  String specialsText;
  String purposeDefault;


  String herefordText;
  String purposeAd;
  String luncheonText;
  String awayText;
  String anisaText;

  /**
   * Copies of persisted counters taken in onCreate; easierCount and shorterCount are also bumped
   * in memory whenever their stored values are.
   */
  long repetitionCount;
  long stressedCount;
  long shorterCount;
  long easierCount;

  long garnetCount;

  long kotijitCount;




  long accountantCount;

  AppealConfig config;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With readAgain false, the XML defaults are written into "kobe" only once, so the getString
    // calls below find values on a first run.
    PreferenceManager.setDefaultValues(this, "kobe", MODE_PRIVATE, R.xml.kobe, false);


    resumeCount = 0;
    config = new AppealConfig();
    prefs = getSharedPreferences("kobe", MODE_PRIVATE);


    purposeDefault = 	prefs.getString("knocked", "");

    exitCounterKey = 		prefs.getString("trial", "");

    sheetCounterKey = 		prefs.getString("nutrient", "");

    purposeNotice = 			prefs.getString("hurry", "");

    purposeAd = 		prefs.getString("admission", "");

    purposeLink = 	prefs.getString("similarly", "");

    allAdsCounterKey = 		prefs.getString("vipra", "");

    regionA = 		prefs.getString("turks", "");

    regionB = 	prefs.getString("stranded", "");

    targetPackage = 		prefs.getString("useful", "");

    placeholder = 			"";

    eveningText = 		prefs.getString("evening", "");

    awayText = 		prefs.getString("away", "");

    herefordText = 			prefs.getString("hereford", "");

    pkgSecondary = 		prefs.getString("producing", "");

    specialsText = 			prefs.getString("specials", "");

    sugataText = 			prefs.getString("sugata", "");

    anisaText = 		prefs.getString("anisa", "");

    viewUriPrefix = 			prefs.getString("seen", "");

    webUriPrefix = 					prefs.getString("cane", "");

    altUriPrefix = 		prefs.getString("ballad", "");

    luncheonText = 			prefs.getString("luncheon", "");

    defaultFlagsText = 				prefs.getString("lena", "");

    requiredRecruit = 				prefs.getString("heath", "");

    // Integer.parseInt throws NumberFormatException if the stored text, or the fallback when the
    // key is absent, is not a decimal integer, which ends onCreate.
    intentFlags= Integer.parseInt(prefs.getString("vrajanadan",defaultFlagsText));


    // Resetting purpose here keeps a value left from an earlier session from making onResume
    // finish this new screen.
    getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString( "purpose",purposeDefault).apply();
    // "appeal" must hold a JSON object for AppealConfig. The null checks below only cover fields
    // missing from that object.
    AppealConfig cfg = new Gson().fromJson(prefs.getString("appeal", ""), AppealConfig.class);

    repetitionCount =  prefs.getLong("repetition", 0);
    garnetCount = prefs.getLong("garnet", 0);
    kotijitCount = prefs.getLong( "kotijit", 0);
    stressedCount= prefs.getLong("stressed", 0);
    accountantCount= prefs.getLong("accountant", 0);
    easierCount= prefs.getLong("easier", 0);
    shorterCount= prefs.getLong("shorter", 0);

    // The layout must be set before any findViewById below, which would otherwise return null.
    setContentView(R.layout.candles);

    rateButton = findViewById(R.id.housewares);
    rateButton.setText(prefs.getString("fathers", ""));

    exitButton = findViewById(R.id.fire);
    exitButton.setText(prefs.getString("espanol", ""));
    rateButton.setOnClickListener(new RateClickListener(this));
    exitButton.setOnClickListener(new ExitClickListener(this));
    RatingBar ratingBar;
    TextView label;
    Button closeButton = findViewById(R.id.pulses);

    ratingBar = findViewById(R.id.consulted);


    // Hidden by default; only the branch below makes it visible.
    ratingBar.setVisibility(View.GONE);
    closeButton.setOnClickListener(new CloseClickListener(this));
    // Gson leaves absent string fields null; SlotLimits is given "" instead.
    if (cfg.operate31 == null){
      cfg.operate31 = "";
    }

    boolean showInterstitial = false;
    AdHelper.init( this );
    // maxShows, maxClicks, threshold, interval, cap, adType, adKey and delay all come from the
    // operate31 text.
    SlotLimits exitLims = new SlotLimits(cfg.operate31);

    // Interstitial only while exitCounterKey's counters are under the operate31 limits, the user has
    // never rated ("easier" is 0) and "policing" is true.
    if(AdHelper.getShowCount(this,exitCounterKey) < exitLims.maxShows &&
            AdHelper.getClickCount(this,exitCounterKey)< exitLims.maxClicks &&
            prefs.getLong("easier", 0) < 1 &&
            prefs.getBoolean("policing", false)) {
      if(AdHelper.shouldShowAd( this,exitCounterKey, exitLims.threshold, exitLims.interval ,exitLims.cap )){
        showInterstitial = true;
      }
    }


    // The rating bar is shown only when no ad was shown today, no interstitial is due, no
    // rating has been made, and it was shown fewer than 5 times.
    if(AdHelper.getShowCount(this,allAdsCounterKey) == 0 && ! showInterstitial && easierCount < 1 && shorterCount < 5 ) {

      label = findViewById (R.id.assistants);
      label.setText(prefs.getString("mcgill",""));
      ratingBar.setVisibility(View.VISIBLE);
      // A fresh parse, so later code sees operate32 from a new object, not the one checked above.
      cfg = new Gson().fromJson(prefs.getString("appeal", ""), AppealConfig.class);

      if (cfg.operate32 == null){
        cfg.operate32 = "";
      }
      new SlotLimits(cfg.operate32);


      // && binds tighter than ||, so this reads (A && B && C) || (D && E). The kotijit+stressed
      // branch alone can hide the exit button, whatever "policing" or the recruit value are.
      if( ((!prefs.getBoolean("policing", false) || AdHelper.getShowCount(this,allAdsCounterKey) == 0)
              && (repetitionCount + garnetCount) > cfg.hoping && cfg.recruit.equals(requiredRecruit) ||
              kotijitCount + stressedCount > 15 &&  repetitionCount + garnetCount > 1 )
      ){
        // Example: kotijit 10 plus stressed 6 is 16, over 15, and repetition 1 plus garnet 1 is 2,
        // over 1, so the exit button hides.
        exitButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rateButton.getLayoutParams();
        // Passing 0 clears the right-alignment rule, so CENTER_IN_PARENT alone places the rate
        // button in the middle.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rateButton.setLayoutParams(params);
        editor = prefs.edit();
        // Stored and in-memory counts rise together. At 4 prior hides this makes 5, after which
        // the rating-bar branch is never entered again.
        editor.putLong("shorter", prefs.getLong("shorter", 0) + 1 );
        editor.apply();
        prefs = getSharedPreferences("kobe", MODE_PRIVATE);
        shorterCount ++;
      }
    }
    else {
      // With no rating prompt, the same label gets a different text.
      label = findViewById(R.id.assistants);
      label.setText(prefs.getString("sling",""));
    }

    // These two labels are filled on every path.
    label = findViewById(R.id.streak);
    label.setText(prefs.getString("brakes", ""));
    label = findViewById(R.id.women);
    label.setText(prefs.getString("whore",""));


    if (showInterstitial ) {

      AdHelper.setAdType(exitLims.adType);

      // Preloaded only when the checks above set showInterstitial; the delay and exitCounterKey go
      // with it.
      AdHelper.preloadAd(exitLims.adKey, this, exitLims.delay, exitCounterKey);
    }

    if (cfg.operate32 == null){
      cfg.operate32 = "";
    }
    // cfg here may come from either parse, so operate32 is checked for null again.
    SlotLimits sheetLims = new SlotLimits(cfg.operate32);
    // Checked independently of the interstitial above, against the operate32 limits and sheetCounterKey.
    if(AdHelper.getShowCount(this,sheetCounterKey) < sheetLims.maxShows &&
            AdHelper.getClickCount(this,sheetCounterKey)< sheetLims.maxClicks
            && prefs.getLong("easier", 0) < 1 &&
            prefs.getBoolean("policing", false)  ) {
      // Each preload is preceded by its own setAdType call with the matching limits.
      AdHelper.setAdType(sheetLims.adType);

      AdHelper.preloadAdWithKey(sheetLims.adKey, this,sheetCounterKey);

    }


  }
  @Override
  protected void onDestroy() {
    // Leave the default purpose behind for the next creation, and let AdHelper drop this screen.
    getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString("purpose",purposeDefault).apply();
    // Runs before super.onDestroy so AdHelper releases ads tied to this activity first.
    AdHelper.destroyAds(this);

    super.onDestroy();

  }

  class RateClickListener implements View.OnClickListener {
    /**
     * Parsed once when the listener is built in onCreate, so later changes to "appeal" are not
     * seen by clicks.
     */
    AppealConfig cfg = new Gson().fromJson(prefs.getString("appeal", ""), AppealConfig.class);

    final waltz activity;

    RateClickListener(waltz activity){
      this.activity = activity;
    }
    @Override
    public void onClick(View v) {

      // The same test that showed the rating bar in onCreate, so the store opens only when the bar
      // was offered.
      if (AdHelper.getShowCount(activity,allAdsCounterKey) == 0
              && easierCount < 1 && shorterCount < 5 ) {
        try {
          openStorePage(activity, activity.getPackageName());
          editor = prefs.edit();
          // After a successful launch "easier" becomes 1, which blocks every ad check and this
          // branch from then on.
          editor.putLong("easier", prefs.getLong("easier", 0) + 1 );
          editor.apply();
          prefs = getSharedPreferences("kobe", MODE_PRIVATE);
          easierCount++;
        }
        catch (ActivityNotFoundException e) {

          // easierCount is left unchanged when no app can open the page.
          activity.finish();
        }
      }
      else if((repetitionCount + garnetCount)  %2 == 0 && cfg.serpent.toLowerCase().equals(regionA) ||
              cfg.serpent.toLowerCase().equals(regionB) ){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(altUriPrefix + prefs.getString("thailand", "")));

        intent.addFlags(intentFlags);
        try {
          // Written before launching so onResume can see it on return. Unless purposeLink equals
          // purposeNotice, purposeAd or purposeDefault, coming back here finishes the activity.
          getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString( "purpose",purposeLink).apply();
          activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
          activity.finish();
        }
      }
      else{
        // Fallback when neither store page nor link applies.
        Intent intent = new Intent(activity, cyan.class);

        activity.startActivity(intent);

      }


    }
  }

  class ExitClickListener implements View.OnClickListener {
    final waltz activity;

    ExitClickListener(waltz activity){
      this.activity = activity;
    }
    @Override
    public void onClick(View v) {
      // Parsed on each click, so the current "appeal" value applies.
      AppealConfig cfg = new Gson().fromJson(prefs.getString("appeal", ""), AppealConfig.class);

      if (cfg.operate32 == null){
        cfg.operate32 = "";
      }
      SlotLimits sheetLims = new SlotLimits(cfg.operate32);

      // Every path that does not reach AdHelper.showAd finishes the activity.
      if(AdHelper.getShowCount(activity,sheetCounterKey) < sheetLims.maxShows &&
              AdHelper.getClickCount(activity,sheetCounterKey)< sheetLims.maxClicks &&
              prefs.getLong("easier", 0) < 1 &&
              prefs.getBoolean("policing", false) &&
              AdHelper.shouldShowAd(activity, sheetCounterKey, sheetLims.threshold, sheetLims.interval, sheetLims.cap)) {
        // The ad must have been preloaded by onCreate or onResume; otherwise the exit just
        // finishes.
        if(AdHelper.isAdReady(activity)){
          AdHelper.showAd(activity, sheetLims.delay, sheetCounterKey);
        }
        else{
          activity.finish();
        }
      }
      else{
        activity.finish();
      }
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    resumeCount ++;


    if (resumeCount > 1) {
      boolean isCurrent = false;


      if(resumeCount > 1){
        // A purpose of purposeNotice or purposeDefault counts as current; purposeAd counts only when
        // AdHelper.lastShownRankedKey equals exitCounterKey. Any other value finishes the activity below.
        if(getSharedPreferences ( "kobe", MODE_PRIVATE ).getString("purpose","").equals(purposeNotice)) {
          isCurrent =  true;
        }
        else{
          if(getSharedPreferences ( "kobe", MODE_PRIVATE ).getString("purpose","").equals(purposeAd)){
            if(AdHelper.lastShownRankedKey.equals(exitCounterKey)){
              isCurrent = true;
            }
            else{
              AdHelper.lastShownRankedKey.equals(sheetCounterKey);
            }
          }
          else if(getSharedPreferences ( "kobe", MODE_PRIVATE ).getString("purpose","").equals(purposeDefault)){
            isCurrent = true;
          }
        }
        if(isCurrent){

          AppealConfig cfg = new Gson().fromJson(prefs.getString("appeal", ""), AppealConfig.class);

          if (cfg.operate32 == null){
            cfg.operate32 = "";
          }
          SlotLimits sheetLims = new SlotLimits(cfg.operate32);

          if(AdHelper.getShowCount(this,sheetCounterKey) < sheetLims.maxShows &&
                  AdHelper.getClickCount(this,sheetCounterKey)< sheetLims.maxClicks &&
                  prefs.getLong("easier", 0) < 1 &&
                  prefs.getBoolean("policing", false)  )  {

            if(AdHelper.isAdReady(this) ){
              // A ready ad loaded for another key is destroyed and replaced by one for
              // sheetCounterKey; one already for it is kept.
              if(!AdHelper.altRankedKey.equals(sheetCounterKey)){
                AdHelper.destroyAds(this);
                AdHelper.setAdType(sheetLims.adType);
                AdHelper.preloadAdWithKey(sheetLims.adKey,this,sheetCounterKey);
              }

            }
            else{
              // Nothing is loaded yet, so a sheet ad is preloaded for the next exit click.
              AdHelper.setAdType(sheetLims.adType);
              AdHelper.preloadAdWithKey(sheetLims.adKey,this,sheetCounterKey);
            }
          }
        }

      }

      if(!isCurrent) {
        // Both branches reset purpose, so each return is judged only by what was set since the
        // last resume.
        getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString("purpose",purposeDefault).apply();
        finish();
      }
      else {
        getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString("purpose",purposeDefault).apply();
      }

    }
  }



  class CloseClickListener implements View.OnClickListener {
    final waltz activity;

    CloseClickListener(waltz activity){
      this.activity=activity;
    }
    @Override
    public void onClick(View v) {

      activity.finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to AdHelper, which may have started the activity that produced them.
    AdHelper.onActivityResult(requestCode, resultCode, data);
  }




  /**
   * Queries every activity able to view the store URI and launches the first one from
   * targetPackage explicitly. If none matches, it opens the fallback URI with any handler, and an
   * ActivityNotFoundException from that launch reaches the caller.
   */
  public void openStorePage(Context context, String appCode) {

    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUriPrefix + appCode ));
    boolean marketFound = false;

    // find all activities able to handle the intent
    final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
    for (ResolveInfo otherApp: otherApps) {
      // look for the configured target package
      if (otherApp.activityInfo.applicationInfo.packageName.equals(targetPackage)) {

        ActivityInfo otherAppActivity = otherApp.activityInfo;
        ComponentName componentName = new ComponentName(
                otherAppActivity.applicationInfo.packageName,
                otherAppActivity.name
        );

        // The store opens in its own task, reset if needed and cleared above the target activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.setComponent(componentName);
        context.startActivity(intent);
        marketFound = true;
        // Only the first matching handler is launched.
        break;

      }
    }

    // otherwise open the fallback URI with any handler
    if (!marketFound) {
      Intent webIntent = new Intent(Intent.ACTION_VIEW,
              Uri.parse(webUriPrefix + appCode));
      context.startActivity(webIntent);
    }
  }

}
