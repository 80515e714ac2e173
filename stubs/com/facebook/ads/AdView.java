// Stand-in for the Facebook Audience Network SDK: there is no ad network here, so the banner
// loads nothing and stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
