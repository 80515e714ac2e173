/*
 * Settings screen with one check box that flips the battery_pref boolean in my_prefs, which
 * PowerMoniter reads when a charger is connected. The box starts checked when the stored value is
 * false, and a missing value counts as true here and in PowerMoniter. The screen also shows a
 * Facebook banner and a Google interstitial; the interstitial appears on a click of the box when
 * one is loaded and is reloaded after each close.
 */
package sollalix.brightest.flashlight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zdvdev.checkview.CheckView;

public class Setting extends Activity {

    private InterstitialAd interstitial;
    CheckView chkBatteryStatus, chkAddsBlock;
    private com.facebook.ads.AdView facebookadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Setting.this.loadCreateInterstitials();
        setContentView(R.layout.setting_activity);

        //Code for facebook Banner
        facebookadView = new AdView(Setting.this, getString(R.string.bannermainscreen), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(facebookadView);
        facebookadView.loadAd();


        chkBatteryStatus = findViewById(R.id.chkBatteryStatus);
        if (getvalue().equals(true)) {

        }
        if (getvalue().equals(false)) {

            chkBatteryStatus.check();
        }
        chkBatteryStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayInterstitial();
                // Reads the stored value rather than the box's state, so each click writes the
                // opposite of what is saved.
                if (getvalue().equals(true)) {
                    SavePreferences("battery_pref", false);
                } else {
                    SavePreferences("battery_pref", true);
                }

            }
        });

    }

    private void SavePreferences(String key, Boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the new value is stored before the click handler
        // returns.
        editor.commit();

    }

    private Boolean getvalue() {
        SharedPreferences prefs = getSharedPreferences("my_prefs", MODE_PRIVATE);
        Boolean pref = prefs.getBoolean("battery_pref", true);

        return pref;

    }

    /**
     * The interstitial is reloaded whenever one closes, so a fresh ad is ready for the next click.
     */
    public void loadCreateInterstitials() {
        // Create the interstitial
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(
                getResources().getString(R.string.intertial_add));
        // Create ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Setting.this.loadCreateInterstitials();

            }
        });


    }

    public void displayInterstitial() {
        // If no ad has loaded yet, the click only changes the preference.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
