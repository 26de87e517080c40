package zenlavia.com.playday;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test stand-in for the device's OpenGL ES 2 driver check: Robolectric has no EGL, so libGDX's
 *  Android backend is told that OpenGL ES 2 is there and builds its view. Nothing is drawn. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
