package zenlavia.com.playday.calnoNia;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.esotericsoftware.spine.SkeletonData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;

import standin.device.DeviceGles20;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.platformAPI.FileUtil;
import zenlavia.com.playday.server.LoginFixtures;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.server.ServerTestGame;

/**
 * Test doubles: a GL that does nothing (shaders compile), and an asset manager that loads the shipped
 * art (atlases, skeletons, particle effects, textures) through the game's own loaders and answers
 * fonts and sounds with empty ones and text assets with the shipped files.
 */
public final class WorldGame {
    private WorldGame() {
    }

    /** Gdx.gl as the device stand-in's, graphics, input, app and audio as doubles; natives loaded for buffers. */
    public static void installGraphics() {
        GdxNativesLoader.load();
        GL20 gl = DeviceGles20.gl20(); // the start's phone's GL: draws nothing, ids, shaders compile
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.gl30 = null;
        Gdx.graphics = proxy(Graphics.class, (m, a) -> {
            switch (m.getName()) {
                case "getWidth": case "getBackBufferWidth": return 1280;
                case "getHeight": case "getBackBufferHeight": return 720;
                case "getDensity": case "getPpiX": case "getPpiY": case "getPpcX": case "getPpcY": return 1f;
                case "getDeltaTime": case "getRawDeltaTime": return 1 / 60f;
                case "getGL20": return gl;
                case "getType": return Graphics.GraphicsType.Mock;
                default: return null;
            }
        });
        Gdx.input = proxy(Input.class, null);
        Gdx.audio = proxy(Audio.class, (m, a) -> m.getReturnType() == Sound.class ? proxy(Sound.class, null)
                : m.getReturnType() == Music.class ? proxy(Music.class, null) : null);
        Gdx.app = proxy(Application.class, (m, a) -> m.getName().equals("getType") ? Application.ApplicationType.Android : null);
    }

    static final String RULES = "zenlavia/com/playday/farmGame/rules/";

    /** The player u1 at level 5 (the mine's second blast of each kind brings a diamond) with 6 wheat (crop-01), 2 chicken feed, 1 dynamite (supply-01-b), 100 coins and 10 diamonds. */
    public static final String user = "{\"state\":{\"code\":0},\"timestamp\":\"2024-05-01 12:00:01\","
            + "\"google_redirect_url\":\"" + LoginFixtures.STORE_URL + "\",\"package_name\":\"zenlavia.com.playday\",\"switch_connection_class\":false,"
            + "\"data\":{\"token\":\"session-1\",\"has_private_key\":true,\"has_google_id\":false,\"has_apple_id\":false,"
            + "\"user\":{\"user_id\":\"u1\",\"register_timestamp\":\"2020-01-01 08:00:00\",\"facebook_id\":\"\",\"user_level\":5,"
            + "\"exp\":0,\"coin\":100,\"premium_coin\":10,\"name\":\"farm\",\"world_id\":\"w1\",\"friend_code\":\"c\"},"
            + "\"stocks\":{\"crop-01\":6,\"feed-01\":2,\"supply-01-b\":1,\"coin\":100,\"premium-coin\":10},"
            + "\"churn_cooldown\":0,\"spend_cooldown\":0,\"no_spend_cooldown\":0,\"last_payment_sku\":\"\",\"sns_arn\":\"\","
            + "\"consume_headline_count\":0,\"market\":{\"market_id\":\"u1-market-1\",\"capacity\":6},\"achievements\":{},"
            + "\"spin_item\":\"coin\",\"spin_result\":\"0\",\"spin_pointer\":0,\"spin_count\":0,\"spin_jacpok_count\":0,"
            + "\"next_treasure\":\"coin\",\"treasure_count\":0,\"npc_treasure_count\":0,\"mine_data\":{\"a\":{\"data\":\"1\",\"pointer\":0},\"b\":{\"data\":\"1\",\"pointer\":0},\"c\":{\"data\":\"1\",\"pointer\":0}},"
            + "\"ticket_data\":{\"data\":\"\",\"pointer\":0},\"train_reset_timestamp\":0,"
            + "\"train_ticket_data\":{\"data\":\"\",\"pointer\":0},\"last_helpers\":[],\"followers\":[],\"followed_by\":[],"
            + "\"gift_card_data\":{\"gift_card_count\":0},\"gift_card\":[],\"mystery_package_result\":0,\"friend_requests\":[],\"friends\":[]}}";

    /**
     * A game after login (stand-in server) and loadScreenCallback(0): the own world holds the given
     * world objects, a barn and a silo of 50 each. Graphics doubles are installed first.
     */
    public static FarmGame start(ServerStandIn server, String... objects) {
        return start(server, null, objects);
    }

    /** As start(server, objects), with the named game parameters changed (e.g. a cost). */
    public static FarmGame start(ServerStandIn server, java.util.Map<String, String> parameters, String... objects) {
        return startWith(server, parameters, "", objects);
    }

    /** As start, with more fields of the world data (e.g. ",\"requests\":{...}"). */
    public static FarmGame startWith(ServerStandIn server, java.util.Map<String, String> parameters, String worldFields, String... objects) {
        FarmGame game = prepare(server, parameters, worldFields, objects);
        ServerTestGame.login(game);
        queueMainGameAssets(game); // then, as the loading screen, the preloads of the world's objects
        game.getGraphicLoadHelper().setPreLoadAsset();
        game.getAssetManager().finishLoading();
        game.loadScreenCallback(0);
        sentActions(game, server); // what the start queued (construct-gemmine)
        return game;
    }

    /** As start, up to the login: the stand-in server serves u1 and the game is created, not logged in. */
    public static FarmGame prepare(ServerStandIn server, String... objects) {
        return prepare(server, null, "", objects);
    }

    /** As prepare(server, objects), with game parameters changed and more world-data fields (see startWith). */
    public static FarmGame prepare(ServerStandIn server, java.util.Map<String, String> parameters, String worldFields, String... objects) {
        String worldObjects = "[" + String.join(",", objects) + (objects.length > 0 ? "," : "")
                + object("storage", "s1", "storage-a", 50, 20, ",\"capacity\":50") + ","
                + object("storage", "s2", "storage-b", 50, 26, ",\"capacity\":50") + "]";
        ServerTestGame.settings(server.base(), "u1");
        installGraphics();
        java.util.Map<String, String> changes = new java.util.HashMap<>(java.util.Map.of("MINE_RESULT_POINTER_LIMIT", "10")); // mine blasts cycle over 10 steps
        if (parameters != null) changes.putAll(parameters);
        String params = RulesFarm.gameParameterResponse(changes);
        String paramData = JsonParser.parseString(params).getAsJsonObject().get("data").toString();
        JsonObject staticData = JsonParser.parseString(read("static-data.json")).getAsJsonObject();
        staticData.add("game_parameter", JsonParser.parseString(paramData));
        JsonObject packages = new JsonObject();
        for (String p : new String[] {"a", "b", "c", "d", "e"})
            packages.add(p, JsonParser.parseString("{\"mystery_package_id\":\"mystery_package_" + p
                    + "\",\"giftcard\":\"1\",\"items\":[]}"));
        staticData.add("mystery_package", packages);
        JsonObject achievements = new JsonObject(); // all 42, three tiers of 10, 20 and 30 (counted by building, expanding, ...)
        for (int a = 1; a <= 42; a++) {
            String id = String.format("achievement-%02d", a);
            JsonObject tiers = new JsonObject();
            for (int tier = 1; tier <= 3; tier++)
                tiers.add("_" + tier, JsonParser.parseString("{\"achievement_model_id\":\"" + id + "\",\"tier\":" + tier
                        + ",\"amount\":" + (10 * tier) + ",\"is_persistent\":0,\"reward_coin\":5,\"sort_order\":" + a + "}"));
            achievements.add(id, tiers);
        }
        staticData.add("achievement", achievements);
        // the beehive tree's mastery tiers, as for the bakery
        staticData.getAsJsonObject("mastery").add("productionbuilding-beehivetree",
                staticData.getAsJsonObject("mastery").get("productionbuilding-01").deepCopy());
        // a dog (pet) gives 20 exp a sleep
        staticData.getAsJsonObject("data").add("experienceproducer-01", JsonParser.parseString("{\"world_object_model_id\":"
                + "\"experienceproducer-01\",\"type\":1,\"duration\":21600,\"feed_item_id\":\"rawproduct-03\",\"exp_reward\":20}"));
        // level 6: reached with 400 exp at level 5; rewards 20 coins, 3 diamonds and 2 dynamite
        staticData.getAsJsonObject("level_setting").add("_6", JsonParser.parseString("{\"level\":6,\"level_up_exp\":500,"
                + "\"coin\":20,\"premium_coin\":3,\"items\":[{\"item_id\":\"supply-01-b\",\"quantity\":2}],\"number_of_order\":4}"));
        String bundle = "{\"state\":{\"code\":0},\"data\":{"
                + "\"world\":{\"data\":{\"world_object\":" + worldObjects + ",\"destructions\":[],\"cargo_items\":[]" + worldFields + "}},"
                + "\"static-data\":" + staticData + ","
                + "\"market\":{\"data\":{\"user_id\":\"u1\",\"timestamp\":\"2024-05-01 12:00:02\",\"capacity\":6,\"slots\":[]}},"
                + "\"advertisement\":{\"data\":[]},\"mastery\":{\"data\":{}}}}";
        LoginFixtures.serveLogin(server).on("/farm_95/static-data/game-parameter/95", params).on("/farm_95/user/95/", user)
                .on("/farm_95/bundle/market/advertisement/world/mastery/static-data/95/u1/", bundle);
        ServerTestGame.storedPrivateKey = "local-key";
        FarmGame game = ServerTestGame.start(null);
        ServerTestGame.set(game, "fileUtil", proxy(FileUtil.class, (m, a) -> m.getName().equals("readAssets") ? shipped((String) a[0])
                : m.getName().equals("getPrivateKey") ? "local-key" : null));
        installAssets(game);
        return game;
    }

    /** The loading screen as setup() makes it (start fonts loaded); the state machine is moved past setup(). */
    public static zenlavia.com.playday.screen.LoadingScreen loadingScreen(FarmGame game) {
        game.getStateMachine().changeState(zenlavia.com.playday.farmGame.GameState.LOOP);
        zenlavia.com.playday.screen.LoadingScreen loading = new zenlavia.com.playday.screen.LoadingScreen(game);
        ServerTestGame.set(game, "loadingScreen", loading);
        loading.loadStartGameAssets();
        game.getLabelManager().setFont();
        return loading;
    }

    /** Renders the game frame by frame (1/60 s) until done; at most 10 s. */
    public static void renderUntil(FarmGame game, java.util.function.BooleanSupplier done) {
        try {
            ServerTestGame.await(() -> {
                game.render();
                return done.getAsBoolean();
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** One world_object entry as the server sends it; extra holds more fields of "object". */
    public static String object(String subClass, String id, String model, int x, int y, String extra) {
        return "{\"sub_class\":\"" + subClass + "\",\"object\":{\"world_object_id\":\"" + id + "\",\"world_object_model_id\":\""
                + model + "\",\"world_id\":\"w1\",\"x\":" + x + ",\"y\":" + y + ",\"rotated\":0" + extra + "}}";
    }

    /** The actions the game has queued, as it posts them to the stand-in server (decoded field d). */
    public static String sentActions(FarmGame game, ServerStandIn server) {
        int before = server.requests.size();
        game.getActionHandler().pushData();
        try {
            // one batch is in flight at a time; the next goes once the last is answered
            ServerTestGame.await(() -> {
                game.getSendActionHandler().sendData();
                return game.getSendActionHandler().hasSendAllAction();
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        StringBuilder all = new StringBuilder();
        for (ServerStandIn.Request r : server.requests.subList(before, server.requests.size())) {
            try {
                all.append(java.net.URLDecoder.decode(java.net.URLDecoder.decode(r.body.substring(2), "UTF-8"), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return all.toString();
    }

    /** Takes away the free treasure chest the start drops on a random free tile (it could stand where a test drops something). */
    public static void removeTreasure(FarmGame game) {
        for (WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (o instanceof zenlavia.com.playday.calnoNia.building.Treasure) game.getWorldCreater().getWorld().removeObject(o, true);
    }

    /** The first tool of a panel list whose item id is given (the item the player drags). */
    public static zenlavia.com.playday.uiObject.item.ItemThing tool(zenlavia.com.playday.uiObject.UiObject[] list, String itemId) {
        for (zenlavia.com.playday.uiObject.UiObject o : list)
            if (o instanceof zenlavia.com.playday.uiObject.item.ItemThing
                    && itemId.equals(((zenlavia.com.playday.uiObject.item.ItemThing) o).get_item_id()))
                return (zenlavia.com.playday.uiObject.item.ItemThing) o;
        StringBuilder ids = new StringBuilder();
        for (zenlavia.com.playday.uiObject.UiObject o : list)
            ids.append(o instanceof zenlavia.com.playday.uiObject.item.ItemThing ? ((zenlavia.com.playday.uiObject.item.ItemThing) o).get_item_id() : o).append(' ');
        throw new AssertionError("no tool " + itemId + " among " + ids);
    }

    static String read(String name) {
        try (InputStream in = WorldGame.class.getClassLoader().getResourceAsStream(RULES + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Swaps the game's asset manager (made in create()) for one that answers any asset. */
    public static void installAssets(FarmGame game) {
        try {
            Field f = FarmGame.class.getDeclaredField("assetManager");
            f.setAccessible(true);
            f.set(game, new AnyAssets(game));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static final Texture TEXTURE_HOLDER[] = new Texture[1];

    static Texture texture() {
        if (TEXTURE_HOLDER[0] == null) TEXTURE_HOLDER[0] = new Texture(new OnePixel());
        return TEXTURE_HOLDER[0];
    }

    static TextureAtlas.AtlasRegion region(String name) {
        TextureAtlas.AtlasRegion r = new TextureAtlas.AtlasRegion(texture(), 0, 0, 200, 200);
        r.name = name;
        r.originalWidth = 200;
        r.originalHeight = 200;
        return r;
    }

    /** A text asset as the app ships it (src/main/assets on the class path). */
    static String shipped(String path) {
        try (InputStream in = WorldGame.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers every path; everything counts as loaded, except the art: atlases, skeletons, particle
     * effects and textures are the shipped files (src/main/assets on the class path), loaded through
     * the loaders that the game's LoadingScreen registers, when and as the game queues them.
     */
    public static class AnyAssets extends AssetManager {
        private final FarmGame game;
        private boolean mainGameQueued;

        AnyAssets(FarmGame game) {
            this.game = game;
        }

        public static boolean art(Class<?> type) {
            return type == TextureAtlas.class || type == SkeletonData.class || type == ParticleEffect.class || type == Texture.class;
        }

        /** A shipped atlas (its page beside it), skeleton, particle effect or texture. */
        public static boolean art(String fileName) {
            ClassLoader c = WorldGame.class.getClassLoader();
            return fileName.endsWith(".png") || c.getResource(fileName + ".skel") != null
                    || fileName.endsWith(".txt") && c.getResource(fileName.substring(0, fileName.length() - 4) + ".png") != null
                    || fileName.startsWith("assets/particle/") && !fileName.endsWith(".txt");
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(String fileName, Class<T> type) { // unsynchronized: the loaders' threads get atlases while this one waits
            if (art(type)) {
                if (!super.isLoaded(fileName, type) && !mainGameQueued) { // the loading screen's queue, as after a login
                    queueMainGameAssets(game);
                    super.finishLoading();
                }
                return super.get(fileName, type);
            }
            if (type == BitmapFont.class) return (T) new BitmapFont(new BitmapFont.BitmapFontData(), region("font"), false);
            if (type == String.class) return (T) shipped(fileName);
            if (type == Sound.class || type == Music.class) return proxy(type, null);
            throw new AssertionError("no double for " + type + " " + fileName);
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T> T get(String fileName) {
            return (T) get(fileName, String.class);
        }

        @Override
        public synchronized <T> void load(String fileName, Class<T> type, com.badlogic.gdx.assets.AssetLoaderParameters<T> p) {
            if (art(type)) super.load(fileName, type, p);
        }

        @Override
        public synchronized void unload(String fileName) {
            if (super.isLoaded(fileName)) super.unload(fileName);
        }

        @Override
        public synchronized boolean isLoaded(String fileName) {
            return super.isLoaded(fileName) || !art(fileName);
        }
    }

    /** Queues what the loading screen queues for the main game after a login, on the game's asset manager. */
    public static void queueMainGameAssets(FarmGame game) {
        if (game.getAssetManager() instanceof AnyAssets) ((AnyAssets) game.getAssetManager()).mainGameQueued = true;
        try {
            zenlavia.com.playday.screen.LoadingScreen loading = new zenlavia.com.playday.screen.LoadingScreen(game);
            java.lang.reflect.Method queue = loading.getClass().getDeclaredMethod("setMainGameAssets");
            queue.setAccessible(true);
            queue.invoke(loading);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A 1x1 texture whose upload is a no-op. */
    static class OnePixel implements TextureData {
        public TextureDataType getType() { return TextureDataType.Custom; }
        public boolean isPrepared() { return true; }
        public void prepare() { }
        public Pixmap consumePixmap() { throw new UnsupportedOperationException(); }
        public boolean disposePixmap() { return false; }
        public void consumeCustomData(int target) { }
        public int getWidth() { return 1; }
        public int getHeight() { return 1; }
        public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
        public boolean useMipMaps() { return false; }
        public boolean isManaged() { return false; }
    }

    interface Answer {
        Object answer(java.lang.reflect.Method m, Object[] a);
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            if (m.getName().equals("equals")) return p == a[0];
            Object v = answer == null ? null : answer.answer(m, a);
            if (v != null) return v;
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == String.class) return "";
            return null;
        });
    }
}
