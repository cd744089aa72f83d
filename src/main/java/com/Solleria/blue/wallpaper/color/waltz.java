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

  Button fireButton;




  SharedPreferences.Editor editor;
  SharedPreferences prefs;



  long resumeCount;

  Button housewaresButton;










  private InterstitialAd interstitialAd	;

  int intentFlags;






  String viewUriPrefix;

  String altUriPrefix;


  String webUriPrefix;







  String purposeA;
  String regionA;
  String regionB;



  String purposeLink;
  String pkgSheet;
  String pkgBlocked;
  String targetPackage;
  String defaultFlagsText;

  String placeholder;

  String sugataText;
  String pkgMain;

  String requiredRecruit;

  String pkgSecondary;
  String eveningText;
  String specialsText;
  String purposeDefault;


  String herefordText;
  String purposeB;
  String luncheonText;
  String awayText;
  String anisaText;

  long repetitionCount;
  long stressedCount;
  long shorterCount;
  long easierCount;

  long garnetCount;

  long kotijitCount;




  long accountantCount;

  stefani config;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceManager.setDefaultValues(this, "kobe", MODE_PRIVATE, R.xml.kobe, false);


    resumeCount = 0;
    config = new stefani();
    // All reads and writes in this class go through the "kobe" preferences file.
    prefs = getSharedPreferences("kobe", MODE_PRIVATE);


    purposeDefault = 	prefs.getString("knocked", "");

    pkgMain = 		prefs.getString("trial", "");

    pkgSheet = 		prefs.getString("nutrient", "");

    purposeA = 			prefs.getString("hurry", "");

    purposeB = 		prefs.getString("admission", "");

    purposeLink = 	prefs.getString("similarly", "");

    pkgBlocked = 		prefs.getString("vipra", "");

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

    // "vrajanadan", or "lena" when it is absent, must hold a decimal integer string; the result is
    // later passed as-is to Intent.addFlags.
    intentFlags= Integer.parseInt(prefs.getString("vrajanadan",defaultFlagsText));


    // Start each creation from the default purpose that onResume compares against.
    getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString( "purpose",purposeDefault).apply();
    // "appeal" must hold a JSON object for stefani. The null checks below only cover fields
    // missing from that object.
    stefani cfg = new Gson().fromJson(prefs.getString("appeal", ""), stefani.class);

    repetitionCount =  prefs.getLong("repetition", 0);
    garnetCount = prefs.getLong("garnet", 0);
    kotijitCount = prefs.getLong( "kotijit", 0);
    stressedCount= prefs.getLong("stressed", 0);
    accountantCount= prefs.getLong("accountant", 0);
    easierCount= prefs.getLong("easier", 0);
    shorterCount= prefs.getLong("shorter", 0);

    setContentView(R.layout.candles);

    housewaresButton = (Button) findViewById(R.id.housewares);
    housewaresButton.setText(prefs.getString("fathers", ""));

    fireButton = (Button) findViewById(R.id.fire);
    fireButton.setText(prefs.getString("espanol", ""));
    housewaresButton.setOnClickListener(new RateClickListener(this));
    fireButton.setOnClickListener(new FireClickListener(this));
    RatingBar mRatingBar;
    TextView ratingText;
    Button iconApreciar = (Button) findViewById(R.id.pulses);

    mRatingBar = (RatingBar) findViewById(R.id.consulted);


    mRatingBar.setVisibility(View.GONE);
    iconApreciar.setOnClickListener(new CloseClickListener(this));
    // Gson leaves absent string fields null; comfort is given "" instead.
    if (cfg.operate31 == null){
      cfg.operate31 = "";
    }

    boolean showInterstitial = false;
    AdHelper.init( this );
    comfort pndLims = new comfort(cfg.operate31);

    // Interstitial only while pkgMain's counters are under the operate31 limits, the user has
    // never rated ("easier" is 0) and "policing" is true.
    if(AdHelper.getPlantsCount(this,pkgMain) < pndLims.unfinished &&
            AdHelper.getBilliardCount(this,pkgMain)< pndLims.rapidly &&
            prefs.getLong("easier", 0) < 1 &&
            prefs.getBoolean("policing", false)) {
      if(AdHelper.shouldShowAd( this,pkgMain, pndLims.blond, pndLims.israel ,pndLims.truste )){
        showInterstitial = true;
      }
    }


    // The rating bar is shown only when pkgBlocked's counter is 0, no interstitial is due, no
    // rating has been made, and it was shown fewer than 5 times.
    if(AdHelper.getPlantsCount(this,pkgBlocked) == 0 && ! showInterstitial && easierCount < 1 && shorterCount < 5 ) {

      ratingText = (TextView) findViewById (R.id.assistants);
      ratingText.setText(prefs.getString("mcgill",""));
      mRatingBar.setVisibility(View.VISIBLE);
      cfg = new Gson().fromJson(prefs.getString("appeal", ""), stefani.class);

      if (cfg.operate32 == null){
        cfg.operate32 = "";
      }
      new comfort(cfg.operate32);


      // && binds tighter than ||, so this reads (A && B && C) || (D && E). The kotijit+stressed
      // branch alone can hide the fire button, whatever "policing" or the recruit value are.
      if( ((!prefs.getBoolean("policing", false) || AdHelper.getPlantsCount(this,pkgBlocked) == 0)
              && (repetitionCount + garnetCount) > cfg.hoping && cfg.recruit.equals(requiredRecruit) ||
              kotijitCount + stressedCount > 15 &&  repetitionCount + garnetCount > 1 )
      ){
        ((Button) findViewById(R.id.fire)).setVisibility(View.GONE);
        Button iApreciar = (Button) findViewById(R.id.housewares);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iApreciar.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iApreciar.setLayoutParams(params);
        editor = prefs.edit();
        // Incremented from the stored value and mirrored in shorterCount. At 5, the rating branch
        // above stops being entered.
        editor.putLong("shorter", prefs.getLong("shorter", 0) + 1 );
        editor.apply();
        prefs = getSharedPreferences("kobe", MODE_PRIVATE);
        shorterCount ++;
      }
    }
    else {
      ratingText = (TextView) findViewById(R.id.assistants);
      ratingText.setText(prefs.getString("sling",""));
    }

    ratingText = (TextView) findViewById(R.id.streak);
    ratingText.setText(prefs.getString("brakes", ""));
    ratingText = (TextView) findViewById(R.id.women);
    ratingText.setText(prefs.getString("whore",""));


    if (showInterstitial ) {

      AdHelper.setAdType(pndLims.ribbons);

      AdHelper.preloadAd(pndLims.acura, this, pndLims.claus, pkgMain);
    }

    if (cfg.operate32 == null){
      cfg.operate32 = "";
    }
    comfort sheetLims = new comfort(cfg.operate32);
    // Checked independently of the interstitial above, against the operate32 limits and pkgSheet.
    if(AdHelper.getPlantsCount(this,pkgSheet) < sheetLims.unfinished &&
            AdHelper.getBilliardCount(this,pkgSheet)< sheetLims.rapidly
            && prefs.getLong("easier", 0) < 1 &&
            prefs.getBoolean("policing", false)  ) {
      AdHelper.setAdType(sheetLims.ribbons);

      AdHelper.preloadAdWithKey(sheetLims.acura, this,pkgSheet);

    }


  }
  @Override
  protected void onDestroy() {
    // Leave the default purpose behind for the next creation, and let AdHelper drop this screen.
    getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString("purpose",purposeDefault).apply();
    AdHelper.destroyAds(this);

    super.onDestroy();

  }

  class RateClickListener implements View.OnClickListener {
    /**
     * Parsed once, when the listener is built in onCreate; later changes to "appeal" are not seen
     * here.
     */
    stefani cfg = new Gson().fromJson(prefs.getString("appeal", ""), stefani.class);

    final waltz activity;

    RateClickListener(waltz activity){
      this.activity = activity;
    }
    @Override
    public void onClick(View v) {

      if (AdHelper.getPlantsCount(activity,pkgBlocked) == 0
              && easierCount < 1 && shorterCount < 5 ) {
        try {
          vitamins(activity, activity.getPackageName());
          editor = prefs.edit();
          // Counted only if opening the store did not throw. Once "easier" is 1, every sheet and
          // interstitial check that needs easier < 1 stays off.
          editor.putLong("easier", prefs.getLong("easier", 0) + 1 );
          editor.apply();
          prefs = getSharedPreferences("kobe", MODE_PRIVATE);
          easierCount++;
        }
        catch (ActivityNotFoundException e) {

          activity.finish();
        }
      }
      else if((repetitionCount + garnetCount)  %2 == 0 && cfg.serpent.toLowerCase().equals(regionA) ||
              cfg.serpent.toLowerCase().equals(regionB) ){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(altUriPrefix + prefs.getString("thailand", "")));

        intent.addFlags(intentFlags);
        try {
          // Written before launching so onResume can see it on return. Unless purposeLink equals
          // purposeA, purposeB or purposeDefault, coming back here finishes the activity.
          getSharedPreferences ( "kobe", MODE_PRIVATE ).edit().putString( "purpose",purposeLink).apply();
          activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
          activity.finish();
        }
      }
      else{
        Intent intent = new Intent(activity, cyan.class);

        activity.startActivity(intent);

      }


    }
  }

  class FireClickListener implements View.OnClickListener {
    final waltz activity;

    FireClickListener(waltz activity){
      this.activity = activity;
    }
    @Override
    public void onClick(View v) {
      // Re-read on each click, so the latest "appeal" value is used.
      stefani cfg = new Gson().fromJson(prefs.getString("appeal", ""), stefani.class);

      if (cfg.operate32 == null){
        cfg.operate32 = "";
      }
      comfort sheetLims = new comfort(cfg.operate32);

      // Every path that does not reach AdHelper.showAd finishes the activity.
      if(AdHelper.getPlantsCount(activity,pkgSheet) < sheetLims.unfinished &&
              AdHelper.getBilliardCount(activity,pkgSheet)< sheetLims.rapidly &&
              prefs.getLong("easier", 0) < 1 &&
              prefs.getBoolean("policing", false) &&
              AdHelper.shouldShowAd(activity, pkgSheet, sheetLims.blond, sheetLims.israel, sheetLims.truste)) {
        if(AdHelper.isAdReady(activity)){
          AdHelper.showAd(activity, sheetLims.claus, pkgSheet);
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
    // Reset to 0 in onCreate, so the first resume after creation (count 1) is skipped. The purpose
    // checks run only when the user comes back to this screen.
    resumeCount ++;


    if (resumeCount > 1) {
      boolean isCurrent = false;


      if(resumeCount > 1){
        // A purpose of purposeA or purposeDefault counts as current; purposeB counts only when
        // AdHelper.lastEventName equals pkgMain. Any other value finishes the activity below.
        if(getSharedPreferences ( "kobe", MODE_PRIVATE ).getString("purpose","").equals(purposeA)) {
          isCurrent =  true;
        }
        else{
          if(getSharedPreferences ( "kobe", MODE_PRIVATE ).getString("purpose","").equals(purposeB)){
            if(AdHelper.lastEventName.equals(pkgMain)){
              isCurrent = true;
            }
            else{
              AdHelper.lastEventName.equals(pkgSheet);
            }
          }
          else if(getSharedPreferences ( "kobe", MODE_PRIVATE ).getString("purpose","").equals(purposeDefault)){
            isCurrent = true;
          }
        }
        if(isCurrent){

          stefani cfg = new Gson().fromJson(prefs.getString("appeal", ""), stefani.class);

          if (cfg.operate32 == null){
            cfg.operate32 = "";
          }
          comfort HdrLims = new comfort(cfg.operate32);

          if(AdHelper.getPlantsCount(this,pkgSheet) < HdrLims.unfinished &&
                  AdHelper.getBilliardCount(this,pkgSheet)< HdrLims.rapidly &&
                  prefs.getLong("easier", 0) < 1 &&
                  prefs.getBoolean("policing", false)  )  {

            if(AdHelper.isAdReady(this) ){
              if(!AdHelper.seekRankedKey.equals(pkgSheet)){
                AdHelper.destroyAds(this);
                AdHelper.setAdType(HdrLims.ribbons);
                AdHelper.preloadAdWithKey(HdrLims.acura,this,pkgSheet);
              }

            }
            else{
              AdHelper.setAdType(HdrLims.ribbons);
              AdHelper.preloadAdWithKey(HdrLims.acura,this,pkgSheet);
            }
          }
        }

      }

      // Both branches reset "purpose" to purposeDefault, so the next resume starts from the
      // default again.
      if(!isCurrent) {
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
    AdHelper.onActivityResult(requestCode, resultCode, data);
  }




  /**
   * Opens viewUriPrefix + appCode, preferring the handler from targetPackage. Otherwise it falls
   * back to webUriPrefix + appCode with any handler. It throws ActivityNotFoundException if
   * nothing handles the fallback.
   */
  public void vitamins(Context context, String appCode) {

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

        // Needed because context may not be an Activity; CLEAR_TOP reuses an existing instance of
        // the store activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // An explicit component, so no chooser appears when several apps match.
        intent.setComponent(componentName);
        context.startActivity(intent);
        marketFound = true;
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
