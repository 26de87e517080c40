/*
 * Builds a RulesFarm with its main interface created, without drawing to a screen. The server's
 * static data is read from a classpath resource, given mystery packages, changed by the caller,
 * and then handed to the message handler. Factories, the data holder and an OpenAssets manager are
 * then put into private fields by reflection. The art is queued and loaded, and the helpers are
 * set in startGame's order. UiCreater.createMainUi runs only after every helper is in place, and
 * the two input handlers are set last.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import zenlavia.com.playday.calnoNia.building.dataHolder.MissionFactory;
import zenlavia.com.playday.calnoNia.building.dataHolder.RequestFactory;
import zenlavia.com.playday.calnoNia.expansion.ExpansionManager;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtilHelper;
import zenlavia.com.playday.screen.NoGl;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.UiInputHandler;
import zenlavia.com.playday.service.WorldInputHandler;
import zenlavia.com.playday.tool.ConvertXYToRCTool;
import zenlavia.com.playday.tool.RewardController;
import zenlavia.com.playday.tool.SpeSpineProvider;
import zenlavia.com.playday.tool.TouchEffectTool;
import zenlavia.com.playday.tool.TreasureHelper;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.uiObject.item.ItemPool;

/**
 * Test fixture: a started game whose interface is built by UiCreater.createMainUi, over the
 * shipped art (loaded as the loading screen queues it) and fonts that have no glyphs. The parts
 * FarmGame.startGame builds before the interface are put in its private fields in startGame's
 * order; the farm world itself
 * (WorldCreater) is not built, since its map data is not in the repository either.
 */
public final class UiFarm {
    private UiFarm() { }

    public static RulesFarm start(Map<String, Object> prefs) throws ReflectiveOperationException {
        // A no-op change, so only the added packages differ from the shipped static data.
        return start(prefs, data -> { });
    }

    /** As start(prefs), with the server's static data changed first. */
    public static RulesFarm start(Map<String, Object> prefs, Consumer<JsonObject> staticDataChanges)
            throws ReflectiveOperationException {
        // RulesFarm.start with gift-menu mystery packages added to the server's static data
        RulesFarm game = RulesFarm.created(prefs);
        // The game parameters are set before the static data goes in.
        game.getMessageHandler().setGameParameter(RulesFarm.gameParameterResponse(null));
        JsonObject staticData;
        // An IOException while reading the resource is rethrown as an IllegalStateException.
        try (InputStreamReader in = new InputStreamReader(UiFarm.class.getClassLoader()
                .getResourceAsStream("zenlavia/com/playday/farmGame/rules/static-data.json"), StandardCharsets.UTF_8)) {
            staticData = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject packages = new JsonObject();
        // Adds five packages keyed "a" to "e". Each has the id mystery_package_ plus its key,
        // giftcard "1", and 2 of supply-01.
        for (String suffix : new String[] {"a", "b", "c", "d", "e"}) {
            JsonObject pack = new JsonObject();
            pack.addProperty("mystery_package_id", "mystery_package_" + suffix);
            pack.addProperty("giftcard", "1");
            pack.add("items", JsonParser.parseString("[{\"item_id\":\"supply-01\",\"quantity\":\"2\"}]"));
            packages.add(suffix, pack);
        }
        staticData.add("mystery_package", packages);
        // The caller's changes run after the packages are added, so they can also replace or
        // remove them.
        staticDataChanges.accept(staticData);
        // The message handler takes the static data as a JSON string.
        game.getMessageHandler().setWorldStaticData(staticData.toString());
        NoGl.farmScreen(game);
        // These fields are declared on RulesFarm, and getDeclaredField only finds fields of the
        // class it is asked about, so setIn is given that class.
        setIn(RulesFarm.class, game, "missionFactory", new MissionFactory(game));
        setIn(RulesFarm.class, game, "requestFactory", new RequestFactory(game));
        setIn(RulesFarm.class, game, "holder", new GameSystemDataHolder(game));
        // A 1×1 texture serves as the glyph page for every blank font.
        Texture texture = new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888));
        TextureRegion pixel = new TextureRegion(texture);
        OpenAssets assets = new OpenAssets();
        set(game, "assetManager", assets);
        // Puts a font under each label style's asset key before setFont runs, so setFont finds
        // them already loaded.
        for (LabelManager.CustomLabelStyle style : LabelManager.CustomLabelStyle.values()) {
            assets.put(style.assetKey, BitmapFont.class, new BitmapFont(new BitmapFont.BitmapFontData(), pixel, false));
        }
        // A String asset that is not loaded is answered with "".
        assets.standIns.put(String.class, "");
        game.getLabelManager().setFont();
        zenlavia.com.playday.calnoNia.WorldGame.queueMainGameAssets(game);
        // Blocks until all of the queued art has loaded, so GraphicManager is built over loaded
        // assets.
        assets.finishLoading();
        GraphicManager graphics = new GraphicManager(game, assets);
        // setup() makes the tracking helper; then startGame's order
        Field tracker = FarmGame.class.getDeclaredField("dataTrackMQTTAmplitudeUtil");
        tracker.setAccessible(true);
        set(game, "dataTrackHelper", new DataTrackMQTTUtilHelper(game, (DataTrackMQTTUtil) tracker.get(game)));
        set(game, "rewardController", new RewardController(game));
        set(game, "graphicManager", graphics);
        set(game, "touchEffectTool", new TouchEffectTool(game));
        set(game, "tweenEffectTool", new TweenEffectTool(game));
        set(game, "itemPool", new ItemPool(game));
        set(game, "expansionManager", new ExpansionManager(game));
        set(game, "treasureHelper", new TreasureHelper(game));
        set(game, "speSpineProvider", new SpeSpineProvider(game));
        // UiCreater is stored in the game before createMainUi runs.
        UiCreater ui = new UiCreater(game);
        set(game, "uiCreater", ui);
        ui.createMainUi();
        set(game, "uiInputHandler", new UiInputHandler(game));
        // The input handler is given the converter the game already holds, read from its private
        // field.
        Field convert = FarmGame.class.getDeclaredField("convertXYToRCTool");
        convert.setAccessible(true);
        set(game, "worldInputHandler", new WorldInputHandler(game, (ConvertXYToRCTool) convert.get(game)));
        return game;
    }

    /**
     * Sets a field declared on FarmGame itself; setIn covers fields that other classes declare.
     */
    static void set(FarmGame game, String field, Object value) throws ReflectiveOperationException {
        setIn(FarmGame.class, game, field, value);
    }

    static void setIn(Class<?> owner, FarmGame game, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(game, value);
    }

    /** The game's asset manager, with loaded assets handed in by the test; the art is the shipped files, as the game queues them. */
    static class OpenAssets extends AssetManager {
        /**
         * Holds one answer per type for assets that are neither loaded nor art.
         */
        final Map<Class<?>, Object> standIns = new java.util.HashMap<>();
        <T> void put(String name, Class<T> type, T asset) { addAsset(name, type, asset); }
        /**
         * A loaded or art asset comes from the real manager. Anything else gets the answer stored
         * for its type, or null if there is none.
         */
        @Override public synchronized <T> T get(String name, Class<T> type) {
            if (isLoaded(name, type) || zenlavia.com.playday.calnoNia.WorldGame.AnyAssets.art(type)) return super.get(name, type);
            return type.cast(standIns.get(type));
        }
        /**
         * Only art types are queued for loading; every other load call is dropped.
         */
        @Override public synchronized <T> void load(String name, Class<T> type, com.badlogic.gdx.assets.AssetLoaderParameters<T> p) {
            if (zenlavia.com.playday.calnoNia.WorldGame.AnyAssets.art(type)) super.load(name, type, p);
        }
        /**
         * A name that is not art always counts as loaded, so checks by name pass without the asset
         * being there.
         */
        @Override public synchronized boolean isLoaded(String name) {
            return super.isLoaded(name) || !zenlavia.com.playday.calnoNia.WorldGame.AnyAssets.art(name);
        }
    }
}
