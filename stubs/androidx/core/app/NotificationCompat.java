// Stand-in for androidx.core.app.NotificationCompat (androidx core is not served here).
// Only the Builder calls NotificationService makes; they go to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        /**
         * Notifications built without a channel are not shown from API 26 on.
         */
        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, String channelId) {
            if (Build.VERSION.SDK_INT >= 26 && channelId != null) {
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        public Builder setLargeIcon(Bitmap icon) {
            // The bitmap goes to the framework builder at its full size in this stub, whereas the
            // library's NotificationCompat.Builder scales a large icon down to its maximum size
            // below API 27.
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
