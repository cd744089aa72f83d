package com.Solleria.blue.wallpaper.color;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/** Opened by the rate button once the user has rated and the region does not match: a cyan screen. */
public class cyan extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View screen = new View(this);
    screen.setBackgroundColor(Color.CYAN);
    setContentView(screen);
  }
}
