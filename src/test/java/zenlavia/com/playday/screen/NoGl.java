package zenlavia.com.playday.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import zenlavia.com.playday.farmGame.FarmGame;

/**
 * Test double for the device's OpenGL: every GL call does nothing, shaders report compiled, so
 * batches and stages can be built without a display.
 */
public final class NoGl {
    private NoGl() { }

    public static void install() {
        GdxNativesLoader.load();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (p, m, a) -> {
                    String n = m.getName();
                    if ((n.equals("glGetShaderiv") && (Integer) a[1] == GL20.GL_COMPILE_STATUS)
                            || (n.equals("glGetProgramiv") && (Integer) a[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) a[2]).put(0, 1);
                    }
                    return blank(m.getReturnType(), 1);
                });
        if (Gdx.app == null) {
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                    new Class<?>[] {Application.class}, (p, m, a) -> blank(m.getReturnType(), 0));
        }
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (p, m, a) -> blank(m.getReturnType(), 0));
    }

    /** The farm screen as FarmGame.startGame builds it, handed to the game. */
    public static FarmWorldScreen farmScreen(FarmGame game) throws ReflectiveOperationException {
        install();
        FarmWorldScreen screen = new FarmWorldScreen(game);
        Field f = FarmGame.class.getDeclaredField("farmWorldScreen");
        f.setAccessible(true);
        f.set(game, screen);
        return screen;
    }

    private static Object blank(Class<?> r, int number) {
        if (r == boolean.class) return false;
        if (r == int.class) return number;
        if (r == long.class) return (long) number;
        if (r == float.class) return (float) number;
        if (r == double.class) return (double) number;
        if (r == String.class) return "";
        return null;
    }
}
