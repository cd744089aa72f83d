package com.Solleria.blue.wallpaper.color;

/**
 * What Gson reads from the "appeal" JSON: the limits of the exit interstitial (operate31) and of
 * the Alt "sheet" slot (operate32), and the values of the rule that hides the exit button.
 */
public class AppealConfig {

  String operate31;
  String operate32;
  String recruit;
  String serpent;
  long hoping;
}
