// Stand-in for com.google.android.gles_jni.GLImpl, the phone's GL behind an EGL context. Part of the
// start's device stand-in (standin.device.Phone), beside EGLImpl: android-all's EGL10 makes one for
// EGL_NO_CONTEXT, and android-all's GLImpl is native. The contexts that EGLImpl hands out have their
// own GL; this one is never drawn with.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
