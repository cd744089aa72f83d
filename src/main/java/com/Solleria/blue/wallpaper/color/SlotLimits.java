package com.Solleria.blue.wallpaper.color;

/**
 * The limits of one ad slot, read from one comma-separated string: cap on today's shows, cap on
 * today's clicks, threshold, interval and cap for AdHelper.shouldShowAd, the ad type, the ad unit
 * key and the lava delay in milliseconds. A missing or empty part stays 0 or "".
 */
public class SlotLimits {

  long maxShows;
  long maxClicks;
  long threshold;
  long interval;
  long cap;
  String adType;
  String adKey;
  long delay;

  SlotLimits(String limits) {
    String[] parts = limits.split(",", -1);
    maxShows = number(parts, 0);
    maxClicks = number(parts, 1);
    threshold = number(parts, 2);
    interval = number(parts, 3);
    cap = number(parts, 4);
    adType = parts.length > 5 ? parts[5] : "";
    adKey = parts.length > 6 ? parts[6] : "";
    delay = number(parts, 7);
  }

  private static long number(String[] parts, int index) {
    return index < parts.length && !parts[index].isEmpty() ? Long.parseLong(parts[index]) : 0;
  }
}
