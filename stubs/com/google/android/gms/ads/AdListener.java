// Stand-in for Google Mobile Ads (play-services-ads): there is no ad network here.
package com.google.android.gms.ads;

/** The callbacks of an ad; the stand-in calls none of them. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
