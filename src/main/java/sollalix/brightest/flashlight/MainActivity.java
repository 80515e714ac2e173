/*
 * Runs a flashlight screen whose light either stays on or blinks at a rate picked on a horizontal
 * wheel. onCreate picks one of two setups: on Android M and later the torch is driven through
 * CameraManager, and below M through the legacy Camera, or DroidLED on Motorola devices. On M and
 * later, a device without a flash gets a plain layout and a dialog offering full screen brightness
 * instead. Each setup builds a Runnable that the main-thread Handler reposts to itself, reading
 * the level shown in tvAngle on every tick, while the switch button enables or disables that loop.
 * The flags isFlashOn and switchBtnCheck are shared by the loop, the buttons and the lifecycle
 * methods, and onStop and onResume stop and restart the loop.
 */
package sollalix.brightest.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {

    private Button btnSwitch, btnSound, btnSetting;
    /**
     * isFlashOn records the light state last requested, and the loop toggles against it.
     * switchBtnCheck is true while the loop may keep running and starts true, so the first tick
     * lights the flash at launch. soundCheck decides whether the switch plays the click sound.
     */
    private boolean hasFlash, isFlashOn, switchBtnCheck = true, soundCheck = true;
    /**
     * Legacy camera held open while the light is on below M; processOffClick releases it and sets
     * it null so the next processOnClick opens a new one.
     */
    Camera mCamera;
    SurfaceTexture mPreviewTexture;
    private InterstitialAd interstitialAd;
    private TextView tvAngle;
    private HorizontalWheelView horizontalWheelView;
    CameraManager camManager;
    /**
     * Lowercased once, so the Motorola check in processOnClick and processOffClick is a plain
     * substring test.
     */
    String manuName = Build.MANUFACTURER.toLowerCase();
    MediaPlayer mp = null;
    /**
     * run is the blink loop built in oncreateabove or oncreateless. h is created with the activity
     * on the main thread, so every tick runs there and never overlaps a click handler touching the
     * same flags.
     */
    Runnable run;
    final Handler h = new Handler();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial is shown from onAdLoaded as soon as it finishes loading; every other
        // callback is empty.
        interstitialAd = new InterstitialAd(MainActivity.this, getString(R.string.interstitialsmainactivity));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

        // flashPresent checks hardware only on M and later, so below M this branch always sets up
        // the flashlight screen. The no-flash branch never builds run or the wheel views, which is
        // why onResume and onRestoreInstanceState call flashPresent again before using them.
        if (flashPresent() == false) {
            System.out.println("mmmmmmmmmmmmmmmmmccccccccccccccccnnnnnnnnnnnnxxxx");
            setContentView(R.layout.white_background_for_no_flash);
            flashNotPresentDialog();

        } else {
            // The two setups differ only in which on/off methods their loop and switch call: the
            // CameraManager torch needs M, and the legacy path serves older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                oncreateabove();
            } else {
                oncreateless();
            }

        }


    }

    /**
     * Order matters here: the views are found before updateUi, and updateUi fills tvAngle before
     * run is first posted, so the first tick can parse a level.
     */
    private void oncreateabove() {

        setContentView(R.layout.activity_main);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        btnSwitch = findViewById(R.id.btnSwitch);
        btnSound = findViewById(R.id.btnsound);
        btnSetting = findViewById(R.id.btnsetting);
        initViews();
        setupListeners();
        updateUi();
        horizontalWheelView.setEndLock(true);


        // Each tick reads the level n from tvAngle and reposts itself after n × 50 ms. For
        // example, level 4 flips the light every 200 ms. Level 0 keeps the light steady, only
        // turning it on if it is off, and reposts with no delay. Ticks pass false, so the button
        // keeps its on image while the light blinks.
        run = new Runnable() {
            public void run() {
                if (switchBtnCheck) {
                    if (Integer.parseInt(tvAngle.getText().toString()) == 0) {
                        if (isFlashOn == false) {
                            processOnClickApi23(false);

                        }
                    } else {
                        if (isFlashOn) {
                            processOffClickApi23(false);
                        } else {
                            processOnClickApi23(false);
                        }

                    }
                    h.postDelayed(this, (Integer.parseInt(tvAngle.getText().toString()) * 50));
                } else {
                    // Once the switch is off, this tick turns the light off, shows the off image
                    // and returns without reposting, which ends the loop.
                    processOffClickApi23(true);

                    if (isFlashOn) {
                        processOffClickApi23(true);
                    }
                }

            }
        };
        // First tick comes 100 ms after setup.
        h.postDelayed(run, 100);

        // Only flips soundCheck and the speaker image; the switch handler plays the sound.
        btnSound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundCheck) {
                    btnSound.setBackgroundResource(R.mipmap.speaker_click);
                    soundCheck = false;
                } else {
                    btnSound.setBackgroundResource(R.mipmap.speaker);
                    soundCheck = true;
                }
            }
        });

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundCheck) {
                    playSound();
                }

                // Turning the switch back on must repost run, because the loop stops rescheduling
                // itself at its next tick after it was switched off; a tick still pending is
                // dropped so that one loop runs.
                if (switchBtnCheck) {
                    switchBtnCheck = false;
                } else {
                    h.removeCallbacks(run);
                    h.postDelayed(run, 100);
                    switchBtnCheck = true;
                }
                // After the flag flips, this call inverts the light from its current state with
                // toggleImage true, so the image follows isFlashOn. When the switch was just
                // turned off, the still-pending tick then turns the light off and stops reposting.
                if (isFlashOn) {
                    processOffClickApi23(true);
                } else {
                    processOnClickApi23(true);
                }
            }
        });


        btnSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, Setting.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Same setup as oncreateabove, but the loop and the switch call processOnClick and
     * processOffClick, the legacy Camera and DroidLED paths used below M. A change to one setup
     * usually needs the same change in the other.
     */
    private void oncreateless() {

        setContentView(R.layout.activity_main);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        btnSwitch = findViewById(R.id.btnSwitch);
        btnSound = findViewById(R.id.btnsound);
        btnSetting = findViewById(R.id.btnsetting);
        initViews();
        setupListeners();
        updateUi();
        horizontalWheelView.setEndLock(true);


        run = new Runnable() {
            public void run() {
                if (switchBtnCheck) {
                    if (Integer.parseInt(tvAngle.getText().toString()) == 0) {
                        if (isFlashOn == false) {
                            processOnClick(false);

                        }
                    } else {
                        if (isFlashOn) {
                            processOffClick(false);
                        } else {
                            processOnClick(false);
                        }

                    }
                    h.postDelayed(this, (Integer.parseInt(tvAngle.getText().toString()) * 50));
                } else {
                    // Ends the loop as in oncreateabove; here processOffClick also releases the
                    // camera.
                    processOffClick(true);

                    if (isFlashOn) {
                        processOffClick(true);
                    }
                }

            }
        };
        h.postDelayed(run, 100);

        btnSound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundCheck) {
                    btnSound.setBackgroundResource(R.mipmap.speaker_click);
                    soundCheck = false;
                } else {
                    btnSound.setBackgroundResource(R.mipmap.speaker);
                    soundCheck = true;
                }


            }
        });

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (soundCheck) {
                    playSound();
                }

                if (switchBtnCheck) {
                    switchBtnCheck = false;
                } else {
                    h.removeCallbacks(run);
                    h.postDelayed(run, 100);
                    switchBtnCheck = true;
                }
                if (isFlashOn) {
                    processOffClick(true);
                } else {
                    processOnClick(true);
                }
            }
        });


        btnSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, Setting.class);
                startActivity(intent);
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        // onCreate has posted run already: one loop only, or each tick is undone by the other.
        h.removeCallbacks(run);
        // Both branches post the same run. Below M flashPresent is always true, so the loop is
        // always restarted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (flashPresent()) {
                h.postDelayed(run, 100);
            }
        } else {
            if (flashPresent()) {
                h.postDelayed(run, 100);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onStop() {
        super.onStop();
        // On M and later the torch is switched off through processOffClickApi23, which also shows
        // the off image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (flashPresent()) {
                h.removeCallbacks(run);
                processOffClickApi23(true);
            }
        } else {
            // Releasing the legacy camera frees it for other apps; processOnClick opens it again
            // on the first tick after onResume.
            if (flashPresent()) {
                h.removeCallbacks(run);
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                // So that the first tick after onResume turns the light on again.
                isFlashOn = false;
            }
        }

    }

    /**
     * Returns false only on M and later, when the package manager reports no camera flash. Below M
     * it returns true without checking, and only the M branch updates hasFlash.
     */
    private Boolean flashPresent() {

        Boolean status;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasFlash = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (!hasFlash) {
                status = false;
            } else {
                status = true;
            }
        } else {
            status = true;
        }

        return status;
    }

    /**
     * Displays the no flash alert.
     */
    private void flashNotPresentDialog() {

        // Only an OK button is defined. Pressing it closes the dialog and applies the brightness
        // override below to this window.
        final AlertDialog alert = new AlertDialog.Builder(MainActivity.this).create();
        alert.setTitle("Alert");
        alert.setMessage("Sorry, your device doesn't support flash light!" +
                System.getProperty("line.separator") + "Wold you Like To Bright The Display");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                WindowManager.LayoutParams layout = getWindow().getAttributes();
                // Full window brightness, so the screen itself serves as the light.
                layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                getWindow().setAttributes(layout);

            }
        });
        alert.show();
    }

    /**
     * Marks the light on before calling the camera service. toggleImage false forces the on image,
     * while true shows the image that matches isFlashOn. The torch is set on the first camera id
     * the service lists; on CameraAccessException the flag and image go back to off.
     */
    @SuppressLint("NewApi")
    private void processOnClickApi23(Boolean toggleImage) {

        isFlashOn = true;
        if (toggleImage == false) {
            btnSwitch.setBackgroundResource(R.mipmap.button_on);
        } else {
            toggleButtonImage();
        }
        camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, true);

        } catch (CameraAccessException e) {
            e.printStackTrace();
            // No light, e.g. another app holds the camera.
            isFlashOn = false;
            toggleButtonImage();
        }
    }

    /**
     * Clears isFlashOn first, then turns the torch off on the first listed camera id. With
     * toggleImage false the button gets the on image, not the off one, so it stays lit between
     * blinks. With true, toggleButtonImage shows the off image. A failure is only logged, and
     * isFlashOn stays false.
     */
    @SuppressLint("NewApi")
    private void processOffClickApi23(Boolean toggleImage) {

        isFlashOn = false;

        if (toggleImage == false) {
            btnSwitch.setBackgroundResource(R.mipmap.button_on);
        } else {
            toggleButtonImage();
        }

        camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }


    }

    /**
     * Legacy path used below M. Motorola devices go through DroidLED. Other devices open the
     * Camera once and keep it open until processOffClick, so repeated ticks reuse it.
     */
    private void processOnClick(Boolean toggleImage) {

        isFlashOn = true;
        if (toggleImage == false) {
            btnSwitch.setBackgroundResource(R.mipmap.button_on);
        } else {
            toggleButtonImage();
        }


        if (manuName.contains("motorola")) {
            try {
                new DroidLED().enable(true);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // turn on camera light
            if (mCamera == null) {
                try {
                    mCamera = Camera.open();
                    // The preview needs a target. A texture with name 0 supplies one without a
                    // visible view; one serves every reopening.
                    if (mPreviewTexture == null) {
                        mPreviewTexture = new SurfaceTexture(0);
                    }

                    try {
                        mCamera.setPreviewTexture(mPreviewTexture);
                    } catch (IOException ex) {
                        // ignore
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    isFlashOn = false;
                    toggleButtonImage();
                }
            }
            // Reached only with an open camera. A null list of flash modes means the camera
            // reports none, so the method returns with isFlashOn still true and the flash mode
            // unchanged.
            if (mCamera != null) {

                Parameters params = mCamera.getParameters();
                List<String> flashModes = params.getSupportedFlashModes();

                if (flashModes == null) {
                    return;
                }

                // isFlashOn was set true on entry, and only a failed open after Camera.open clears
                // it, so this normally runs. It starts the preview with flash mode off before the
                // torch mode is chosen below.
                if (isFlashOn) {
                    params.setFlashMode(Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(params);
                    mCamera.startPreview();
                }

                // Torch mode is preferred. Without it, the code falls back to flash mode on and
                // starts an autofocus; its callback clears isFlashOn when focus finishes, so the
                // next tick calls processOnClick again.
                String flashMode = params.getFlashMode();
                if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(params);

                    } else {
                        params.setFlashMode(Parameters.FLASH_MODE_ON);
                        mCamera.setParameters(params);
                        try {
                            mCamera.autoFocus(new AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    isFlashOn = false;
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (mCamera == null) {
            return;
        }
    }

    /**
     * Clears isFlashOn, with image handling as in processOffClickApi23. Outside Motorola devices,
     * the light goes off by stopping the preview and releasing the camera, and mCamera is set null
     * so processOnClick opens a new one. With no camera open, nothing more happens.
     */
    private void processOffClick(Boolean toggleImage) {

        isFlashOn = false;
        if (toggleImage == false) {
            btnSwitch.setBackgroundResource(R.mipmap.button_on);
        } else {
            toggleButtonImage();
        }


        if (manuName.contains("motorola")) {
            try {
                new DroidLED().enable(false);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            if (mCamera != null) {
                isFlashOn = false;
                mCamera.stopPreview();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }


    /**
     * Toggle the image button image
     */
    private void toggleButtonImage() {
        // The image follows isFlashOn, so callers set the flag before calling this.
        if (isFlashOn) {
            btnSwitch.setBackgroundResource(R.mipmap.button_on);
        } else {
            btnSwitch.setBackgroundResource(R.mipmap.button_off);
        }
    }

    private void playSound() {

        // click sound from the raw resources
        mp = MediaPlayer.create(this, R.raw.sound);
        // Each click creates a new player, and releasing it in its completion callback frees it
        // once the sound ends; mp refers only to the latest one.
        mp.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        mp.start();

    }
    /**Code for Horizontal Wheel**/
    private void initViews() {
        // Must run after setContentView with the flashlight layout, since both ids are looked up
        // there.
        horizontalWheelView = findViewById(R.id.horizontalWheelView);
        tvAngle = findViewById(R.id.tvAngle);
    }

    private void setupListeners() {
        // Every rotation recomputes the level in tvAngle, and the loop reads it on its next tick,
        // so a new blink rate takes effect without restarting the loop.
        horizontalWheelView.setListener(new HorizontalWheelView.Listener() {
            @Override
            public void onRotationChanged(double radians) {
                updateUi();
            }

        });
    }

    private void updateUi() {
        updateText();
        updateImage();
    }

    /**
     * The angle is rounded to whole degrees n and mapped to the level ceil(n / 10): 0 gives 0, 1
     * to 10 give 1, and so on up to 351 to 360, which give 36. For example, 25.4° formats as 25,
     * falls in 21 to 30 and shows 3, so the loop waits 150 ms. 10.4° rounds to 10 and gives 1,
     * while 10.6° rounds to 11 and gives 2. Values below 0 or above 360 match no branch and keep
     * the previous text.
     */
    private void updateText() {
        // Locale.US keeps the digits parseable by Integer.parseInt whatever the device locale.
        String text = String.format(Locale.US, "%.0f", horizontalWheelView.getDegreesAngle());
        int myNum = Integer.parseInt(text);

        if (myNum == 0) {
            tvAngle.setText("0");
        }
        if (myNum <= 10 && myNum > 0) {
            tvAngle.setText("1");
        }
        if (myNum <= 20 && myNum > 10) {
            tvAngle.setText("2");
        }
        if (myNum <= 30 && myNum > 20) {
            tvAngle.setText("3");
        }
        if (myNum <= 40 && myNum > 30) {
            tvAngle.setText("4");
        }
        if (myNum <= 50 && myNum > 40) {
            tvAngle.setText("5");
        }
        if (myNum <= 60 && myNum > 50) {
            tvAngle.setText("6");
        }
        if (myNum <= 70 && myNum > 60) {
            tvAngle.setText("7");
        }
        if (myNum <= 80 && myNum > 70) {
            tvAngle.setText("8");
        }
        if (myNum <= 90 && myNum > 80) {
            tvAngle.setText("9");
        }
        if (myNum <= 100 && myNum > 90) {
            tvAngle.setText("10");
        }
        if (myNum <= 110 && myNum > 100) {
            tvAngle.setText("11");
        }
        if (myNum <= 120 && myNum > 110) {
            tvAngle.setText("12");
        }
        if (myNum <= 130 && myNum > 120) {
            tvAngle.setText("13");
        }
        if (myNum <= 140 && myNum > 130) {
            tvAngle.setText("14");
        }
        if (myNum <= 150 && myNum > 140) {
            tvAngle.setText("15");
        }
        if (myNum <= 160 && myNum > 150) {
            tvAngle.setText("16");
        }
        if (myNum <= 170 && myNum > 160) {
            tvAngle.setText("17");
        }
        if (myNum <= 180 && myNum > 170) {
            tvAngle.setText("18");
        }
        if (myNum <= 190 && myNum > 180) {
            tvAngle.setText("19");
        }
        if (myNum <= 200 && myNum > 190) {
            tvAngle.setText("20");
        }
        if (myNum <= 210 && myNum > 200) {
            tvAngle.setText("21");
        }
        if (myNum <= 220 && myNum > 210) {
            tvAngle.setText("22");
        }
        if (myNum <= 230 && myNum > 220) {
            tvAngle.setText("23");
        }
        if (myNum <= 240 && myNum > 230) {
            tvAngle.setText("24");
        }
        if (myNum <= 250 && myNum > 240) {
            tvAngle.setText("25");
        }
        if (myNum <= 260 && myNum > 250) {
            tvAngle.setText("26");
        }
        if (myNum <= 270 && myNum > 260) {
            tvAngle.setText("27");
        }
        if (myNum <= 280 && myNum > 270) {
            tvAngle.setText("28");
        }
        if (myNum <= 290 && myNum > 280) {
            tvAngle.setText("29");
        }
        if (myNum <= 300 && myNum > 290) {
            tvAngle.setText("30");
        }
        if (myNum <= 310 && myNum > 300) {
            tvAngle.setText("31");
        }
        if (myNum <= 320 && myNum > 310) {
            tvAngle.setText("32");
        }
        if (myNum <= 330 && myNum > 320) {
            tvAngle.setText("33");
        }
        if (myNum <= 340 && myNum > 330) {
            tvAngle.setText("34");
        }
        if (myNum <= 350 && myNum > 340) {
            tvAngle.setText("35");
        }
        if (myNum <= 360 && myNum > 350) {
            tvAngle.setText("36");
        }
    }

    private void updateImage() {
        float alpha = (float) horizontalWheelView.getDegreesAngle();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recomputes the level text so tvAngle matches the wheel angle after a restore. The no-flash
        // layout has neither view.
        if (flashPresent()) {
            updateUi();
        }
    }

}
