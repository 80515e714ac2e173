package sollalix.brightest.flashlight;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The LED switch of Motorola devices, reached by reflection through the platform's hidden
 * hardware service. The constructor throws where the device has no such service.
 */
public class DroidLED {

    private Object svc;
    private Method setFlashlightEnabled;

    public DroidLED() throws Exception {
        Object hardware = Class.forName("android.os.ServiceManager")
                .getMethod("getService", String.class).invoke(null, "hardware");
        if (hardware == null) {
            throw new Exception("no hardware service");
        }
        svc = Class.forName("android.os.IHardwareService$Stub")
                .getMethod("asInterface", IBinder.class).invoke(null, hardware);
        setFlashlightEnabled = svc.getClass().getMethod("setFlashlightEnabled", boolean.class);
    }

    public void enable(boolean tf) throws Exception {
        setFlashlightEnabled.invoke(svc, tf);
    }
}
