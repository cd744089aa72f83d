package com.Solleria.blue.wallpaper.color;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The notice before an ad: shows the "none" text for "nina" milliseconds, then finishes with
 * RESULT_OK so that AdHelper shows the ad. Left earlier, it returns RESULT_CANCELED.
 */
public class lava extends Activity {

  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable done = new Runnable() {
    @Override
    public void run() {
      setResult(RESULT_OK);
      finish();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView notice = new TextView(this);
    notice.setGravity(Gravity.CENTER);
    notice.setText(getIntent().getStringExtra("none"));
    setContentView(notice);
    handler.postDelayed(done, getIntent().getLongExtra("nina", 0));
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacks(done);
    super.onDestroy();
  }
}
