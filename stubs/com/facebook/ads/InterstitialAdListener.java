// Stand-in for the Facebook Audience Network SDK: there is no ad network here.
package com.facebook.ads;

/** The callbacks of an interstitial; the stand-in calls none of them. */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
