// Stand-in for the Facebook Audience Network SDK: there is no ad network here.
package com.facebook.ads;

/** Why an ad failed; never handed on, since nothing loads. */
public class AdError {
}
