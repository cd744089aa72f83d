// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: only what AdHelper calls.
package com.facebook.ads;

/** Why an ad failed. */
public class AdError {

  private final String errorMessage;

  public AdError(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
