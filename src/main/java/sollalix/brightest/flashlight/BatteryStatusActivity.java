package sollalix.brightest.flashlight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Battery status screen shown while charging: the level in percent and whether the battery is
 * charging or full, kept current from ACTION_BATTERY_CHANGED while the screen is open.
 */
public class BatteryStatusActivity extends Activity {

    private TextView tvBatteryStatus;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showStatus(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_status_activity);
        tvBatteryStatus = findViewById(R.id.tvBatteryStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast is sticky, so the last one is delivered at once.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
    }

    private void showStatus(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        String state = status == BatteryManager.BATTERY_STATUS_FULL ? "full"
                : status == BatteryManager.BATTERY_STATUS_CHARGING ? "charging" : "not charging";
        tvBatteryStatus.setText(level * 100 / scale + "% " + state);
    }
}
