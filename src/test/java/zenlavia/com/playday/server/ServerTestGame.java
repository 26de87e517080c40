package zenlavia.com.playday.server;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.platformAPI.AdUtil;
import zenlavia.com.playday.platformAPI.AppleSignInUtil;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtilHelper;
import zenlavia.com.playday.platformAPI.FacebookUtil;
import zenlavia.com.playday.platformAPI.FileUtil;
import zenlavia.com.playday.platformAPI.GoogleSignInUtil;
import zenlavia.com.playday.platformAPI.IAPUtil;
import zenlavia.com.playday.platformAPI.MQTTInterface;
import zenlavia.com.playday.platformAPI.MixFuncUtil;
import zenlavia.com.playday.platformAPI.RemoteConfigUtil;
import zenlavia.com.playday.platformAPI.SNSUtil;
import zenlavia.com.playday.platformAPI.SharePreferenceUtil;

/**
 * Builds a FarmGame as the launcher does (settings, platform utilities, create()) with test stand-ins
 * for the platform: nothing signed in, empty prefs, and a file store that keeps the private key in memory.
 */
public final class ServerTestGame {

    /** The private key the stand-in file store holds. */
    public static String storedPrivateKey = "";

    private ServerTestGame() {
    }

    /** Launcher settings (STORE 1, version 95), server at base, device id userId. */
    public static void settings(String base, String userId) {
        GameSetting.isReleaseVersion = true;
        GameSetting.STORE = 1;
        GameSetting.storeName = "google";
        GameSetting.HTTP_USER_AGENT = "android-google";
        GameSetting.versionCode = 95;
        GameSetting.subFile = "farm_95";
        GameSetting.domin = base;
        GameSetting.user_id = userId;
        GameSetting.user_id_from_file = "";
        GameSetting.sessionToken = "";
        GameSetting.privateKey = "";
        GameSetting.mqttEnable = false;
        GameSetting.switch_facebook_google_apple = "facebook";
        storedPrivateKey = "";
    }

    public static FarmGame start(MQTTInterface mqtt) {
        Gdx.files = new LwjglFiles();
        FarmGame game = new FarmGame();
        Map<String, Function<Object[], Object>> files = new HashMap<>();
        // assetMapData.txt and itemData.txt, both empty
        files.put("readAssets", a -> "{\"CombinedData\":{},\"itemData\":{},\"objectData\":{},\"keyData\":\"\"}");
        files.put("getPrivateKey", a -> storedPrivateKey);
        files.put("savePrivateKey", a -> storedPrivateKey = (String) a[0]);
        files.put("createPrivateKey", a -> "created-key");
        Map<String, Function<Object[], Object>> facebook = new HashMap<>();
        facebook.put("getSessionToken", a -> null); // not logged in
        game.setPlatformUtil(stub(SharePreferenceUtil.class, null), stub(FacebookUtil.class, facebook),
                stub(FileUtil.class, files), stub(MixFuncUtil.class, null), stub(IAPUtil.class, null),
                stub(AdUtil.class, null), mqtt != null ? mqtt : stub(MQTTInterface.class, null),
                stub(SNSUtil.class, null), stub(DataTrackMQTTUtil.class, null),
                stub(RemoteConfigUtil.class, null), stub(AppleSignInUtil.class, null),
                stub(GoogleSignInUtil.class, null));
        game.create();
        // setup() makes the tracking helper before the loading screen logs in; the rest of setup needs assets
        set(game, "dataTrackHelper", new DataTrackMQTTUtilHelper(game, stub(DataTrackMQTTUtil.class, null)));
        return game;
    }

    /** Runs the login chain as LoadingScreen starts it for a device without any sign-in. */
    public static MessageHandler login(FarmGame game) {
        SendAndFetchThread thread = new SendAndFetchThread(game, SendAndFetchThread.GET_GAMEDATA, GameSetting.user_id,
                "", "", true, "facebook", "nil");
        thread.initForFB(game.getFacebookUtil().getSessionToken());
        thread.run();
        return game.getMessageHandler();
    }

    public static void set(Object target, String field, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An interface whose methods answer as overridden by name, else "", 0, false or null. */
    @SuppressWarnings("unchecked")
    public static <T> T stub(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (answers != null && answers.containsKey(m.getName()))
                return answers.get(m.getName()).apply(args);
            if (m.getName().equals("hashCode"))
                return System.identityHashCode(proxy);
            if (m.getName().equals("equals"))
                return proxy == args[0];
            Class<?> r = m.getReturnType();
            if (r == String.class) return "";
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            return null;
        });
    }

    /** Waits up to 10 s for the condition. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
