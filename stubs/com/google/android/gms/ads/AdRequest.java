// Stand-in for the AdMob SDK, which is not rebuilt here: only what AdHelper calls.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {

  public static class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
