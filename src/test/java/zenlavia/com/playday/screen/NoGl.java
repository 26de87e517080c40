package zenlavia.com.playday.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import standin.device.DeviceGles20;
import zenlavia.com.playday.farmGame.FarmGame;

/**
 * The device's OpenGL as the start's phone has it (standin.device.DeviceGles20: every GL call does
 * nothing, shaders report compiled) with app and graphics doubles, so batches and stages can be built
 * without a display.
 */
public final class NoGl {
    private NoGl() { }

    public static void install() {
        GdxNativesLoader.load();
        Gdx.gl = Gdx.gl20 = DeviceGles20.gl20();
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
