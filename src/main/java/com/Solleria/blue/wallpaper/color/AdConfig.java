/*
 * Mutable holder for ad network ids, four game and placement id pairs, and numeric timing and
 * count settings; it has no behavior of its own.
 */
package com.Solleria.blue.wallpaper.color;

public class AdConfig
{
    public String admobId;
    public String facebookId;
    public String unityId;

    public String gameId1;
    public String placementId1;

    public String gameId2;
    public String placementId2;

    public String gameId3;
    public String placementId3;

    public String gameId4;
    public String placementId4;

    public long delayMillis;
    public long extraValue;
    public String rankedKey;
    public long threshold;
    public long frequency;
    public long maxCount;
}
