// Stand-in for the part of Android that runs the services an app starts, on the start's phone (a
// Robolectric shadow of ContextImpl: Robolectric itself only records a started service). As on a phone,
// on the main thread: the first start of a service creates it (onCreate) and each start hands it its
// intent (onStartCommand); stopService destroys it (onDestroy), and so does the phone when it sees that the
// service stopped itself (stopSelf). Only the app's own services run. It prints `phone: service NAME
// started` and `phone: service NAME stopped`.
package standin.device;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class DeviceServices extends ShadowContextImpl {
    /** The services that run, by class name; read and changed on the main thread only. */
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static int startId;

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName name = super.startService(intent);
        Class<? extends Service> type = service(intent);
        if (type != null) {
            Intent given = new Intent(intent);
            new Handler(Looper.getMainLooper()).post(() -> start(type, given));
        }
        return name;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        boolean started = super.stopService(intent);
        if (service(intent) != null) new Handler(Looper.getMainLooper()).post(() -> stop(intent.getComponent().getClassName(), "stopped"));
        return started;
    }

    /** The app's own service class that the intent names, or null. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Service> service(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) return null;
        try {
            Class<?> type = Class.forName(component.getClassName(), false, DeviceServices.class.getClassLoader());
            return Service.class.isAssignableFrom(type) ? (Class<? extends Service>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void start(Class<? extends Service> type, Intent intent) {
        ServiceController<? extends Service> service = running.get(type.getName());
        if (service == null) {
            service = Robolectric.buildService(type, intent).create();
            running.put(type.getName(), service);
            System.out.println("phone: service " + type.getSimpleName() + " started");
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private static void stop(String name, String how) {
        ServiceController<? extends Service> service = running.remove(name);
        if (service == null) return;
        service.destroy();
        System.out.println("phone: service " + name.substring(name.lastIndexOf('.') + 1) + " " + how);
    }

    /** Destroys the services that stopped themselves (the phone calls it between frames, on the main thread). */
    static void stoppedThemselves() {
        for (String name : new ArrayList<>(running.keySet())) {
            if (Shadows.shadowOf(running.get(name).get()).isStoppedBySelf()) stop(name, "stopped itself");
        }
    }
}
