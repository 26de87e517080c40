// Stand-in for the phone's notification shade on the start's phone (a Robolectric shadow of
// NotificationManager, which keeps the notifications as Robolectric's does): each notification that the
// app posts is printed, `phone: notification "TITLE" "TEXT"`.
package standin.device;

import android.app.Notification;
import android.app.NotificationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

@Implements(NotificationManager.class)
public class DeviceNotifications extends ShadowNotificationManager {
    @Implementation
    @Override
    protected void notify(String tag, int id, Notification notification) {
        System.out.println("phone: notification \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        super.notify(tag, id, notification);
    }
}
