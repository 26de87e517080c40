// Stand-in for the phone's OpenGL ES 2 driver behind android.opengl.GLES20 (which libGDX's
// AndroidGL20 calls; Robolectric has no GLES driver). A Robolectric shadow used by the start's phone.
// Plain: it draws nothing. Buffers, textures, frame and render buffers, shaders and programs get ids,
// shaders report compiled and programs linked with empty logs and no active attributes or uniforms,
// frame buffers report complete. Every other call does nothing. gl20() is the same driver through
// libGDX's GL20, for the game's graphics without Robolectric (the tests' worlds).
package standin.device;

import android.opengl.GLES20;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class DeviceGles20 {
    private static final AtomicInteger ids = new AtomicInteger();

    private static void ids(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) names[offset + i] = ids.incrementAndGet();
    }

    private static void ids(int n, IntBuffer names) {
        for (int i = 0; i < n; i++) names.put(names.position() + i, ids.incrementAndGet());
    }

    /** GL_COMPILE_STATUS and GL_LINK_STATUS are true; counts, lengths and other queries are 0. */
    private static int status(int name) {
        return name == GLES20.GL_COMPILE_STATUS || name == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        ids(n, buffers, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        ids(n, buffers);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        ids(n, textures, offset);
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        ids(n, textures);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        ids(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
        ids(n, framebuffers);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        ids(n, renderbuffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
        ids(n, renderbuffers);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ids.incrementAndGet();
    }

    @Implementation
    protected static int glCreateProgram() {
        return ids.incrementAndGet();
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
        params[offset] = status(name);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        params.put(params.position(), status(name));
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
        params[offset] = status(name);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        params.put(params.position(), status(name));
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    /**
     * The same driver through libGDX's GL20, for code that draws with the game's batches and stages
     * without Robolectric (the tests' worlds): what AndroidGL20 gets from GLES20 on the phone.
     */
    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGenBuffer": case "glGenTexture": case "glGenFramebuffer": case "glGenRenderbuffer":
                case "glCreateShader": case "glCreateProgram":
                    return ids.incrementAndGet();
                case "glGenBuffers": case "glGenTextures": case "glGenFramebuffers": case "glGenRenderbuffers":
                    ids((Integer) args[0], (IntBuffer) args[1]);
                    return null;
                case "glGetShaderiv": case "glGetProgramiv":
                    glGetShaderiv(0, (Integer) args[1], (IntBuffer) args[2]);
                    return null;
                case "glGetShaderInfoLog": case "glGetProgramInfoLog":
                    return "";
                case "glCheckFramebufferStatus":
                    return glCheckFramebufferStatus(0);
                case "glGetString":
                    return glGetString((Integer) args[0]);
                default:
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return type == float.class ? (Object) 0f : null;
            }
        });
    }

    /** As the EGL stand-in's GL answers (com.google.android.gles_jni.EGLImpl): OpenGL ES 2.0, no extensions. */
    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 (device stand-in)" : name == GLES20.GL_EXTENSIONS ? "" : "device stand-in";
    }
}
