package zenlavia.com.playday.farmGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import zenlavia.com.playday.calnoNia.building.dataHolder.GameParameter;
import zenlavia.com.playday.calnoNia.building.dataHolder.MissionFactory;
import zenlavia.com.playday.calnoNia.building.dataHolder.RequestFactory;
import zenlavia.com.playday.platformAPI.*;
import zenlavia.com.playday.service.GameSystemDataHolder;

/**
 * Test fixture: a FarmGame after create(), with the parts of startGame() that hold rules (mission
 * and request factories, the data holders with the server's static data) built the same way, but
 * no screen. Bundled files are the ones the app ships; the server's JSON comes from the test resources under rules/.
 * The player's own record (level, coins) is set only with the HUD (setupPlayerData updates it), so
 * rules that read it are out of reach here.
 */
public class RulesFarm extends FarmGame {
    static final String ROOT = "zenlavia/com/playday/farmGame/rules/";

    private MissionFactory missionFactory;
    private RequestFactory requestFactory;
    private GameSystemDataHolder holder;

    /** A started game on a fresh device. */
    public static RulesFarm start() {
        return start(new HashMap<String, Object>());
    }

    /** A started game on a device whose preferences are given (a restart keeps them). */
    public static RulesFarm start(Map<String, Object> prefs) {
        RulesFarm game = created(prefs);
        // the login chain: game parameters first, then the static data of the combined bundle
        game.getMessageHandler().setGameParameter(gameParameterResponse(null));
        game.getMessageHandler().setWorldStaticData(read("static-data.json"));
        // startGame's order: the factories exist before the holders hand them the parameters
        game.missionFactory = new MissionFactory(game);
        game.requestFactory = new RequestFactory(game);
        game.holder = new GameSystemDataHolder(game);
        return game;
    }

    /** A game as the platform hands it over: utilities set, create() run. */
    public static RulesFarm created(Map<String, Object> prefs) {
        Gdx.files = new ClasspathFiles();
        RulesFarm game = new RulesFarm();
        game.setPlatformUtil(new Prefs(prefs), noop(FacebookUtil.class), new Files(), noop(MixFuncUtil.class),
                noop(IAPUtil.class), noop(AdUtil.class), noop(MQTTInterface.class), noop(SNSUtil.class),
                noop(DataTrackMQTTUtil.class), noop(RemoteConfigUtil.class), noop(AppleSignInUtil.class),
                noop(GoogleSignInUtil.class));
        game.create();
        return game;
    }

    /** The server's game-parameter reply: the stand-in's parameters, unless changes say otherwise. */
    public static String gameParameterResponse(Map<String, String> changes) {
        JsonObject given;
        try {
            given = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    standin.server.GameServer.DATA + "game-parameter.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject data = new JsonObject();
        for (Field f : GameParameter.class.getFields()) {
            String value = given.get(f.getName()).getAsString();
            if (changes != null && changes.containsKey(f.getName())) value = changes.get(f.getName());
            JsonObject v = new JsonObject();
            v.addProperty("id", f.getName());
            v.addProperty("value", value);
            data.add(f.getName(), v);
        }
        JsonObject state = new JsonObject();
        state.addProperty("code", 0);
        state.addProperty("timestamp", "2021-06-01 12:00:00");
        JsonObject reply = new JsonObject();
        reply.add("state", state);
        reply.add("data", data);
        return reply.toString();
    }

    /** A file the app ships (src/main/assets on the class path). */
    static String shipped(String name) {
        return new LwjglFiles().classpath(name).readString("UTF-8");
    }

    static String read(String name) {
        try (InputStream in = RulesFarm.class.getClassLoader().getResourceAsStream(ROOT + name)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MissionFactory getMissionFactory() {
        return missionFactory;
    }

    @Override
    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    @Override
    public GameSystemDataHolder getGameSystemDataHolder() {
        return holder;
    }

    @SuppressWarnings("unchecked")
    static <T> T noop(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class || r == float.class || r == double.class) return 0;
            return null;
        });
    }

    /** Android's SharedPreferences as AndroidSharePreferenceUtil reads them (missing booleans are true). */
    static class Prefs implements SharePreferenceUtil {
        final Map<String, Object> map;
        Prefs(Map<String, Object> map) { this.map = map; }
        public void editSharePreferences(String key, String content) { map.put(key, content); }
        public void editSharePreferences(String key, int content) { map.put(key, content); }
        public void editSharePreferences(String key, boolean content) { map.put(key, content); }
        public void editSharePreferences(String key, long content) { map.put(key, content); }
        public int getSharePreferencesIntValue(String key) { return (Integer) map.getOrDefault(key, 0); }
        public String getSharePreferencesStringValue(String key) { return (String) map.getOrDefault(key, ""); }
        public boolean getSharePreferenceBooleanValue(String key) { return (Boolean) map.getOrDefault(key, true); }
        public boolean getSharePreferenceBooleanValue(String key, boolean d) { return (Boolean) map.getOrDefault(key, d); }
        public long getSharePreferencesLongValue(String key) { return (Long) map.getOrDefault(key, 0L); }
    }

    /** libGDX files as on the desktop; internal ones are the shipped assets, or the test's own under rules/. */
    static class ClasspathFiles implements com.badlogic.gdx.Files {
        final LwjglFiles desktop = new LwjglFiles();
        public FileHandle getFileHandle(String path, FileType type) {
            return type == FileType.Internal ? internal(path) : desktop.getFileHandle(path, type);
        }
        public FileHandle classpath(String path) { return desktop.classpath(path); }
        public FileHandle internal(String path) { return desktop.classpath(path).exists() ? desktop.classpath(path) : desktop.classpath(ROOT + path); }
        public FileHandle external(String path) { return desktop.external(path); }
        public FileHandle absolute(String path) { return desktop.absolute(path); }
        public FileHandle local(String path) { return desktop.local(path); }
        public String getExternalStoragePath() { return desktop.getExternalStoragePath(); }
        public boolean isExternalStorageAvailable() { return false; }
        public String getLocalStoragePath() { return desktop.getLocalStoragePath(); }
        public boolean isLocalStorageAvailable() { return false; }
    }

    /** Bundled assets as the app ships them; nothing is written. */
    static class Files implements FileUtil {
        public void writeInternalFile(String n, String c, Gson g, JsonObject o) { }
        public void writeExtFile(String n, String c, String k) { }
        public String readEncryptedFileFromAsset(String n) { return ""; }
        public JsonElement readInternalFile(String n, String c, JsonParser p) { return null; }
        public String readExtFile(String m, String n) { return ""; }
        public String getPrivateKey() { return ""; }
        public String getPrefsString(String k, String d) { return d; }
        public void writePrefsString(String k, String c) { }
        public String readAssets(String name) { return shipped(name); }
        public void releaseReference() { }
        public void updateUserId(String id) { }
        public void savePrivateKey(String k) { }
        public String createPrivateKey() { return ""; }
    }
}
