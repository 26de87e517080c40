// Stand-in for the GL thread of android.opengl.GLSurfaceView on the start's phone (a Robolectric shadow).
// Robolectric gives the view no surface and no EGL, and its class loading keeps GLSurfaceView's own GL
// thread from taking a GL from an EGL context; so this thread does that thread's work, as on a phone:
// once the window gives the view its surface, it sets up EGL through the view's config chooser and
// context factory (libGDX's) and the EGL stand-in (com.google.android.gles_jni.EGLImpl), calls the
// renderer's onSurfaceCreated and onSurfaceChanged, then onDrawFrame frame after frame (continuously, or
// when asked in RENDERMODE_WHEN_DIRTY), each frame swapped at 60 Hz; queued events run on it between
// frames. Paused or without a surface it draws nothing and gives up the surface; surfaceChanged waits for
// the next frame and surfaceDestroyed for the surface to be given up, as GLSurfaceView's do.
package standin.device;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@Implements(GLSurfaceView.class)
public class DeviceGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private final Object lock = new Object();
    private final Queue<Runnable> events = new ArrayDeque<>();
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean hasSurface, paused, exit, renderRequested, sizeChanged;
    private int width, height;
    private long frames;
    private EGLSurface surface;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        new Thread(() -> {
            try {
                guardedRun();
            } finally {
                exit();
            }
        }, "GLThread").start();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        synchronized (lock) {
            this.renderMode = renderMode;
            lock.notifyAll();
        }
    }

    @Implementation
    protected int getRenderMode() {
        synchronized (lock) {
            return renderMode;
        }
    }

    @Implementation
    protected void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        synchronized (lock) {
            events.add(event);
            lock.notifyAll();
        }
    }

    @Implementation
    protected void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void onResume() {
        synchronized (lock) {
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            hasSurface = true;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
            long frame = frames;
            while (frames == frame && !exit && !paused && hasSurface) await();
        }
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
            while (surface != null && !exit) await();
        }
    }

    /** The GL thread has ended: callers that wait for a frame or the surface go on. */
    void exit() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
        }
    }

    private void await() {
        try {
            lock.wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exit = true;
        }
    }

    private void guardedRun() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = null;
        EGLConfig config = null;
        EGLContext context = null;
        GL10 gl = null;
        while (true) {
            Runnable event;
            boolean changed = false;
            int w, h;
            synchronized (lock) {
                while (true) {
                    if (exit) return;
                    event = events.poll();
                    if (event != null) break;
                    if (surface != null && (!hasSurface || paused)) {
                        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                        egl.eglDestroySurface(display, surface);
                        surface = null;
                        lock.notifyAll();
                    }
                    if (hasSurface && !paused && width > 0 && height > 0
                            && (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) break;
                    await();
                }
                if (event == null) {
                    changed = sizeChanged || surface == null;
                    sizeChanged = false;
                    renderRequested = false;
                }
                w = width;
                h = height;
            }
            if (event != null) {
                event.run();
                continue;
            }
            boolean created = display == null;
            if (created) {
                display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                config = ((GLSurfaceView.EGLConfigChooser) ReflectionHelpers.getField(view, "mEGLConfigChooser")).chooseConfig(egl, display);
                context = ((GLSurfaceView.EGLContextFactory) ReflectionHelpers.getField(view, "mEGLContextFactory"))
                        .createContext(egl, display, config);
                gl = gl(context);
                synchronized (lock) {
                    surface = egl.eglCreateWindowSurface(display, config, view.getHolder(), null);
                }
                egl.eglMakeCurrent(display, surface, surface, context);
                renderer.onSurfaceCreated(gl, config);
            } else if (surface == null) {
                synchronized (lock) {
                    surface = egl.eglCreateWindowSurface(display, config, view.getHolder(), null);
                }
                egl.eglMakeCurrent(display, surface, surface, context);
            }
            if (changed || created) renderer.onSurfaceChanged(gl, w, h);
            renderer.onDrawFrame(gl);
            egl.eglSwapBuffers(display, surface);
            synchronized (lock) {
                frames++;
                lock.notifyAll();
            }
        }
    }

    /**
     * The context's GL, taken by reflection: Robolectric loads javax.microedition.khronos.opengles.GL (the
     * return type of EGLContext.getGL) apart from the EGL classes, so a direct call cannot link.
     */
    private static GL10 gl(EGLContext context) {
        try {
            return (GL10) EGLContext.class.getMethod("getGL").invoke(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
