// Stand-in for the Facebook Audience Network SDK: there is no ad network here.
package com.facebook.ads;

public class AdSize {

    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
