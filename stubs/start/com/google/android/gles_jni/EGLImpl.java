// Stand-in for the phone's EGL driver, com.google.android.gles_jni.EGLImpl (what EGLContext.getEGL()
// answers). Part of the start's device stand-in (standin.device.Phone): Robolectric has no EGL, and it
// leaves javax.microedition.khronos.egl to the JVM's class path, where this class comes before
// android-all's (whose methods are native).
// Plain: one display with an RGB888 and an RGBA8888 config that render OpenGL ES 2; contexts
// and window surfaces are handed out, and a swap waits for the next 60 Hz frame, as vsync would.
// Nothing is drawn. A context's GL answers GL_VERSION, GL_VENDOR, GL_RENDERER and GL_EXTENSIONS (libGDX
// reads them) and does nothing else.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLImpl implements EGL10 {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    /** The display's configs: RGB888 and RGBA8888, each with a 16-bit depth and an 8-bit stencil buffer. */
    private static final EGLConfig[] CONFIGS = {new Config(0), new Config(8)};

    private static final class Config extends EGLConfig {
        final Map<Integer, Integer> attributes;

        Config(int alpha) {
            attributes = Map.of(EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, alpha,
                    EGL_DEPTH_SIZE, 16, EGL_STENCIL_SIZE, 8, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_SURFACE_TYPE, 4 /* EGL_WINDOW_BIT */);
        }
    }
    private static final ThreadLocal<EGLContext> currentContext = new ThreadLocal<>();
    private static final ThreadLocal<EGLSurface> currentSurface = new ThreadLocal<>();
    private static long nextFrame;

    private static String glString(int name) {
        switch (name) {
            case GL10.GL_VERSION: return "OpenGL ES 2.0 (device stand-in)";
            case GL10.GL_VENDOR: return "device stand-in";
            case GL10.GL_RENDERER: return "no drawing";
            default: return "";
        }
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    /**
     * Ignores the requested attributes and hands back both configs, where a real driver returns
     * only the configs that match them.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        count[0] = configs == null ? CONFIGS.length : Math.min(size, CONFIGS.length);
        if (configs != null) System.arraycopy(CONFIGS, 0, configs, 0, count[0]);
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // A config not made here throws ClassCastException instead of failing with EGL_BAD_CONFIG.
        value[0] = ((Config) config).attributes.getOrDefault(attribute, 0);
        return true;
    }

    /**
     * The share context and attributes are ignored; each context gets its own GL proxy, whose
     * other calls return false, 0 or null.
     */
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? glString((Integer) args[0])
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        return new EGLContext() {
            @Override
            public GL getGL() {
                return gl;
            }
        };
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
        return new EGLSurface() { };
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
        return new EGLSurface() { };
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) {
        return new EGLSurface() { };
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        currentContext.set(context);
        currentSurface.set(draw);
        return true;
    }

    public EGLContext eglGetCurrentContext() {
        return currentContext.get() != null ? currentContext.get() : EGL_NO_CONTEXT;
    }

    public EGLSurface eglGetCurrentSurface(int readDraw) {
        return currentSurface.get() != null ? currentSurface.get() : EGL_NO_SURFACE;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return currentContext.get() != null ? DISPLAY : EGL_NO_DISPLAY;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    /** Shows the frame at the next 60 Hz tick: the render thread waits for it. */
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        long wait;
        synchronized (EGLImpl.class) {
            long now = System.nanoTime();
            // A swap later than one tick restarts the schedule from now with no wait, so missed
            // frames are not made up.
            nextFrame = Math.max(nextFrame + FRAME_NANOS, now);
            wait = nextFrame - now;
        }
        try {
            Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /**
     * Always EGL_SUCCESS, since no call here records an error.
     */
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    /**
     * Every attribute reads 0 here, the surface's width and height included, where a real driver
     * gives the surface's values.
     */
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
