// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: only what AdHelper calls.
package com.facebook.ads;

/** An ad, as the listener's callbacks name it. */
public interface Ad {}
