// Stand-in for androidx.core.content.ContextCompat (androidx core is not served here).
// Only checkSelfPermission, which AndroidLauncher calls; it asks the framework.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
