/*
 * Reacts to charger plug and unplug broadcasts. When power is connected and battery_pref in
 * my_prefs is not false (a missing value counts as true), it starts ServicesForScreenOffOn and
 * opens BatteryStatusActivity. When power is removed, it stops that service. Setting writes the
 * same preference.
 */
package sollalix.brightest.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PowerMoniter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED))
        {
            if(!getvalue(context).equals(false) )
            {
                context.startService(new Intent(context,ServicesForScreenOffOn.class));
                Intent i = new Intent(context, BatteryStatusActivity.class);
                // A receiver's context is not an activity, so starting one from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
        else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED))
        {

            context.stopService(new Intent(context,ServicesForScreenOffOn.class));

        }
    }
    public Boolean getvalue(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        Boolean pref = prefs.getBoolean("battery_pref",true);

        return pref;

    }

}
