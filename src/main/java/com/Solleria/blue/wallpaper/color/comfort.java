package com.Solleria.blue.wallpaper.color;

/**
 * The limits of one ad slot, read from one comma-separated string: cap on today's shows, cap on
 * today's clicks, threshold, interval and cap for AdHelper.shouldShowAd, the ad type, the ad unit
 * key and the lava delay in milliseconds. A missing or empty part stays 0 or "".
 */
public class comfort {

  long unfinished;
  long rapidly;
  long blond;
  long israel;
  long truste;
  String ribbons;
  String acura;
  long claus;

  comfort(String limits) {
    String[] parts = limits.split(",", -1);
    unfinished = number(parts, 0);
    rapidly = number(parts, 1);
    blond = number(parts, 2);
    israel = number(parts, 3);
    truste = number(parts, 4);
    ribbons = parts.length > 5 ? parts[5] : "";
    acura = parts.length > 6 ? parts[6] : "";
    claus = number(parts, 7);
  }

  private static long number(String[] parts, int index) {
    return index < parts.length && !parts[index].isEmpty() ? Long.parseLong(parts[index]) : 0;
  }
}
