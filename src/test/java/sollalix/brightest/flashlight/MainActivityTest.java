/*
 * Tests MainActivity in Robolectric on a simulated device that has a camera flash and a camera
 * "0". Each test launches the activity through the package's launch intent. It then acts through
 * clicks, wheel drags, controller lifecycle calls and main-looper steps, and reads back the camera
 * manager's torch mode, the resource each button was drawn from and the level text. The activity's
 * light work runs as ticks on the main looper, so nothing changes until step or idleFor runs them.
 * The below-23 tests set flash modes on the old Camera API and force SDK_INT to 22 before launch,
 * so the activity takes that path instead of the camera manager's torch.
 */
package sollalix.brightest.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private CameraManager cameras;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Runs before each test, so every launch sees the flash feature and camera "0" unless a test
     * changes them before calling launch.
     */
    @Before
    public void deviceWithFlash() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Gives the raw sound resource a length of 50 ms and no preparation delay in
        // ShadowMediaPlayer, so a player built on it in these tests has known media to prepare and
        // play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.sound), new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    private void launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the launcher resolves to MainActivity, so a change in the manifest fails
        // here rather than showing up as odd results in every test.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so tests can later pause, stop, restart or recreate it.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        main = controller.get();
    }

    /** A device below 23 whose camera has these flash modes, or none for null. */
    private void launchBelow23(String... flashModes) {
        // Sets the flash modes on a camera opened here, before the activity opens its own; it is
        // released at once so the activity can open the camera again.
        Camera camera = Camera.open();
        if (flashModes == null) {
            // Without the flash-mode-values key, Camera.Parameters.getSupportedFlashModes returns
            // null, the case of a camera with no flash modes.
            camera.getParameters().remove("flash-mode-values");
        } else {
            shadowOf(camera.getParameters()).setSupportedFlashModes(flashModes);
        }
        camera.release();
        // Must come after the camera is set up and before launch, so the activity already reads 22
        // when it picks its camera path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        launch();
    }

    /**
     * Runs what is due, then the next tick alone: at level 0 the tick reposts itself with no delay,
     * so idling past it never ends.
     */
    private void step() {
        // idle() runs only what is already due; runOneTask then runs the next queued task whatever
        // its time, which is the pending tick.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private void idleFor(long millis) {
        // Moves the looper clock forward, running each delayed task that comes due on the way, for
        // example a tick posted 250 ms ahead once 250 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean torch() throws Exception {
        return shadowOf(cameras).getTorchMode("0");
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private int image(int id) {
        // getCreatedFromResId gives the resource a drawable was loaded from, so tests can tell
        // which mipmap a button shows now.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String level() {
        return ((TextView) main.findViewById(R.id.tvAngle)).getText().toString();
    }

    /** Drags across the wheel by this many times its width. */
    private void turnWheel(float widths) {
        View wheel = main.findViewById(R.id.horizontalWheelView);
        // y is the view's vertical middle; the drag starts at x 0, so it ends widths times the
        // width to the right, for example a quarter of the width for 0.25.
        float y = wheel.getHeight() / 2f, to = widths * wheel.getWidth();
        // Sent through dispatchTouchEvent so the wheel's own touch handling sees DOWN before MOVE;
        // the single MOVE carries the whole distance.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void firstTickTurnsTheTorchOn() throws Exception {
        launch();
        // One step runs the first tick; at level 0 the light is then steadily on and the switch
        // shows button_on.
        step();
        assertTrue(torch());
        assertEquals(R.mipmap.button_on, image(R.id.btnSwitch));
        assertEquals("0", level());
    }

    @Test
    public void switchTurnsTheLightOffAndOnWithAClick() throws Exception {
        launch();
        step();
        click(R.id.btnSwitch);
        assertFalse(torch());
        assertEquals(R.mipmap.button_off, image(R.id.btnSwitch));
        // mp is the activity's player field; with sound on, the default, a switch click leaves it
        // playing.
        assertTrue(main.mp.isPlaying());
        click(R.id.btnSwitch);
        assertTrue(torch());
        assertEquals(R.mipmap.button_on, image(R.id.btnSwitch));
    }

    @Test
    public void soundButtonMutesTheClick() {
        launch();
        step();
        // The first click on btnsound mutes: its image turns to speaker_click and a switch click
        // leaves mp null; a second click restores both.
        click(R.id.btnsound);
        assertEquals(R.mipmap.speaker_click, image(R.id.btnsound));
        click(R.id.btnSwitch);
        assertNull(main.mp);
        click(R.id.btnsound);
        assertEquals(R.mipmap.speaker, image(R.id.btnsound));
        click(R.id.btnSwitch);
        assertNotNull(main.mp);
    }

    @Test
    public void wheelSetsTheStrobeLevel() throws Exception {
        launch();
        // A quarter-width drag sets level 5 without any step; the checks at 100, 350 and 600 ms
        // then see on, off, on.
        turnWheel(0.25f);
        assertEquals("5", level());
        idleFor(100);
        assertTrue(torch());
        idleFor(250);
        assertFalse(torch());
        idleFor(250);
        assertTrue(torch());
        // Two switch clicks turn the light off and on again; the strobe goes on, now off at 100 ms
        // and on at 350 ms after the clicks.
        click(R.id.btnSwitch);
        click(R.id.btnSwitch);
        idleFor(100);
        assertFalse(torch());
        idleFor(250);
        assertTrue(torch());
        // A drag far past either end of the wheel leaves the level at 36 and at 0.
        turnWheel(5);
        assertEquals("36", level());
        turnWheel(-5);
        assertEquals("0", level());
    }

    @Test
    public void settingButtonOpensSetting() {
        launch();
        click(R.id.btnsetting);
        // getNextStartedActivity takes the oldest intent recorded by the shadow, here the one
        // started by the settings click.
        assertEquals(Setting.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutFlashTheScreenIsTheLight() {
        // With no flash feature, the layout has no switch button and an alert is shown; its
        // positive button, once the looper has run, sets window brightness to 1, the top of its
        // range.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        launch();
        assertNull(main.findViewById(R.id.btnSwitch));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1F, main.getWindow().getAttributes().screenBrightness, 0);
        // recreate builds a new instance, which must again pick the layout without a switch.
        controller.recreate();
        assertNull(controller.get().findViewById(R.id.btnSwitch));
    }

    @Test
    public void stopTurnsTheLightOffAndResumeStartsTheLoopAgain() throws Exception {
        launch();
        step();
        // After pause and stop the torch must be off; after restart and resume, one step turns it
        // on again.
        controller.pause().stop();
        assertFalse(torch());
        controller.restart().resume();
        step();
        assertTrue(torch());
    }

    @Test
    public void below23TheCameraTorchFollowsTheSwitch() {
        launchBelow23("off", "torch");
        step();
        // Below 23 the light is the old Camera with flash mode torch; a switch click releases it
        // and clears mCamera, and the next click opens it again in torch mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, main.mCamera.getParameters().getFlashMode());
        click(R.id.btnSwitch);
        assertNull(main.mCamera);
        assertEquals(R.mipmap.button_off, image(R.id.btnSwitch));
        click(R.id.btnSwitch);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, main.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void below23StopReleasesTheCameraAndResumeTurnsTheTorchOnAgain() {
        launchBelow23("off", "torch");
        step();
        // Kept in a local variable because mCamera is read again after resume; isReleased shows
        // that stop released this camera.
        Camera camera = main.mCamera;
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        controller.restart().resume();
        step();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, main.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void below23ACameraWithoutFlashModesSwitchesNothing() {
        // The cast passes a null array rather than an array holding one null, so launchBelow23
        // takes its no-flash-modes branch; the activity then starts no preview and never sets
        // torch.
        launchBelow23((String[]) null);
        step();
        assertFalse(shadowOf(main.mCamera).isPreviewing());
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, main.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void below23ACameraWithoutTorchFlashesDuringAutofocus() {
        // With off and on but no torch mode, the flash mode becomes on and an autofocus is
        // requested.
        launchBelow23("off", "on");
        step();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, main.mCamera.getParameters().getFlashMode());
        assertTrue(shadowOf(main.mCamera).hasRequestedAutoFocus());
    }

    @Test
    public void onMotorolaARefusedDroidLedLeavesTheCameraAlone() {
        // With the manufacturer set to motorola and DroidLED unusable here, the activity opens no
        // camera, yet the switch image still follows each click.
        ShadowBuild.setManufacturer("motorola");
        launchBelow23("off", "torch");
        step();
        assertNull(main.mCamera);
        assertEquals(R.mipmap.button_on, image(R.id.btnSwitch));
        click(R.id.btnSwitch);
        assertEquals(R.mipmap.button_off, image(R.id.btnSwitch));
    }
}
