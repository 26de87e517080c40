// The screen report of the start's phone: what a player sees, as text. The system's permission dialog
// and the Android dialog that shows (title, message, buttons, text field); the current libGDX screen;
// what its stages show (the game's menus, panels, buttons and labels, with class, screen rectangle and
// text; what lies off the screen is left out), walked through scene2d's actors and the game's own UI objects (UiObjectHolder children, a
// Panel's objects, the objects a UI class holds and draws: the TopLayer's rising warning among them); the world
// objects in view that show (class, model id, object id, a point where the game's own touch test takes the object;
// in the fish world its zones, with number, name and whether open, and its buildings).
// Screen pixels have their origin top left. The game's side is read on its render thread. Reflection
// reads the game's fields; nothing in the game is changed: what the world's hit tests set while the report
// looks for touch points (the world objects' fields, such as the expansion's touched region, and the
// converter's row and column) is put back.
package standin.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import zenlavia.com.playday.AndroidLauncher;
import zenlavia.com.playday.calnoNia.World;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.DuckSalon;
import zenlavia.com.playday.fishWorld.FishWorld;
import zenlavia.com.playday.fishWorld.FishZone;
import zenlavia.com.playday.fishWorld.LobsterPool;
import zenlavia.com.playday.fishWorld.SpineImageObject;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.tool.AABBBoundingBox;
import zenlavia.com.playday.tool.ConvertXYToRCTool;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.UserInterface;
import zenlavia.com.playday.uiObject.menu.NewsPage;
import zenlavia.com.playday.uiObject.menu.Newspaper;
import zenlavia.com.playday.uiObject.menu.TopLayer;
import zenlavia.com.playday.uiObject.menu.subMenu.Book;
import zenlavia.com.playday.uiObject.menu.subMenu.Page;
import zenlavia.com.playday.uiObject.productionPanel.ProductCreationPanel;
import zenlavia.com.playday.uiObject.productionPanel.ToolPanel;

final class ScreenReport {
    /**
     * Something on the screen that `tap NAME` finds by its text, id or class; x, y in screen pixels: a
     * control's centre, a world object's touch point.
     */
    static final class Thing {
        final List<String> names;
        final float x, y;

        Thing(List<String> names, float x, float y) {
            this.names = names;
            this.x = x;
            this.y = y;
        }
    }

    /** Coordinates local to an actor (null: those of `outer`); a tree that is not in a stage is drawn in `outer`. */
    private static final class Space {
        final Actor actor;
        final Space outer;
        /** Where this space's origin lies in the outer one, for a space without an actor (a book's, a page's). */
        final float x, y;

        Space(Actor actor, Space outer) {
            this(actor, outer, 0, 0);
        }

        Space(Actor actor, Space outer, float x, float y) {
            this.actor = actor;
            this.outer = outer;
            this.x = x;
            this.y = y;
        }

        Vector2 toStage(Vector2 v) {
            v.add(x, y);
            if (actor != null) {
                actor.localToStageCoordinates(v);
                Actor top = actor;
                while (top.getParent() != null) top = top.getParent();
                if (top.getStage() != null && top == top.getStage().getRoot()) return v;
            }
            return outer == null ? v : outer.toStage(v);
        }
    }

    final List<String> lines = new ArrayList<>();
    final List<Thing> things = new ArrayList<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<Object, String> names = new IdentityHashMap<>();
    /** Atlas region names by texture and corner (u, v): what a sprite shows. */
    private final Map<List<Object>, String> regions = new HashMap<>();
    private Stage stage;

    void add(ScreenReport other) {
        if (other == null) {
            lines.add("screen: (the game draws no frame)");
            return;
        }
        lines.addAll(other.lines);
        things.addAll(other.things);
    }

    /** The system's permission dialog and the app's Android dialog. */
    void android(Phone phone) {
        ShadowActivity.PermissionsRequest request = phone.permissionRequest();
        if (request != null) {
            lines.add("system dialog: allow " + String.join(", ", request.requestedPermissions) + "?  [Allow] [Deny]");
        }
        Dialog dialog = phone.dialog();
        if (dialog == null) return;
        StringBuilder line = new StringBuilder("android dialog " + dialog.getClass().getSimpleName() + ":");
        if (dialog instanceof AlertDialog) {
            line.append(" title \"").append(text(Shadows.shadowOf((AlertDialog) dialog).getTitle()))
                    .append("\" message \"").append(text(Shadows.shadowOf((AlertDialog) dialog).getMessage())).append('"');
        }
        EditText field = Phone.field(dialog.getWindow().getDecorView());
        if (field != null) line.append(" text field \"").append(field.getText()).append('"');
        for (Button button : Phone.buttons(dialog)) line.append("  [").append(button.getText()).append(']');
        lines.add(line.toString());
    }

    private static String text(CharSequence text) {
        return text == null ? "" : text.toString().replace("\n", "\\n");
    }

    /** The game's side: the screen, what its stages show and the world objects in view. */
    ScreenReport game(AndroidLauncher launcher) {
        FarmGame game = (FarmGame) launcher.getApplicationListener();
        for (TextureAtlas atlas : game.getAssetManager().getAll(TextureAtlas.class, new com.badlogic.gdx.utils.Array<>())) {
            for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
                regions.putIfAbsent(List.of(region.getTexture(), Math.min(region.getU(), region.getU2()),
                        Math.min(region.getV(), region.getV2())), region.name);
            }
        }
        Screen screen = game.getScreen();
        lines.add("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen == null) return this;
        for (Field field : fields(screen.getClass())) {
            Object value = get(field, screen);
            if (value instanceof Stage) {
                stage = (Stage) value;
                for (Actor actor : stage.getActors()) actor(actor, null, 1);
            }
        }
        if (screen instanceof FarmWorldScreen && ((FarmWorldScreen) screen).getCurrentWorld() instanceof World) {
            world(game, ((World) ((FarmWorldScreen) screen).getCurrentWorld()).getWorldObjectList(), (FarmWorldScreen) screen);
        } else if (screen instanceof FarmWorldScreen && ((FarmWorldScreen) screen).getCurrentWorld() instanceof FishWorld) {
            // the fish world keeps its objects in layers: its zones and buildings are the world objects among them
            List<WorldObject> objects = new ArrayList<>();
            for (Object layer : (Object[]) field(((FarmWorldScreen) screen).getCurrentWorld(), "fishWorldLayers")) {
                for (Object object : (Iterable<?>) field(layer, "gameObjects")) if (object instanceof WorldObject) objects.add((WorldObject) object);
            }
            world(game, objects, (FarmWorldScreen) screen);
        }
        return this;
    }

    private void actor(Actor actor, Space outer, int depth) {
        if (!actor.isVisible() || !seen.add(actor) || actor instanceof World) return;
        String text = actor instanceof Label ? ((Label) actor).getText().toString()
                : actor instanceof TextField ? ((TextField) actor).getText() : null;
        boolean game = actor.getClass().getName().startsWith("zenlavia.");
        int inner = depth;
        if ((game || text != null) && thing(depth, actor, new Space(actor, outer), 0, 0, actor.getWidth(), actor.getHeight(), text, null)) {
            inner = depth + 1;
        }
        if (game) names(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) actor(child, outer, inner);
        }
        if (!game || !drawsItself(actor.getClass())) return;
        // what the game's actor draws itself (a Panel its objects): UI objects and actors that it holds,
        // drawn where the actor is drawn
        Space drawn = new Space(actor.getParent(), outer);
        for (Object held : held(actor)) {
            if (held instanceof UiObject) uiObject((UiObject) held, drawn, inner);
            else if (held instanceof Actor && ((Actor) held).getStage() == null) actor((Actor) held, drawn, inner);
        }
    }

    private void uiObject(UiObject object, Space space, int depth) {
        if (!object.isVisible() || !seen.add(object)) return;
        names(object);
        float[] box = box(object);
        String text = object instanceof LabelWrapper && ((LabelWrapper) object).getLabel() != null
                ? ((LabelWrapper) object).getLabel().getText().toString() : null;
        int inner = depth;
        if (box != null || text != null) {
            if (box == null) box = new float[4];
            if (thing(depth, object, space, box[0], box[1], box[2], box[3], text, graphic(object))) inner = depth + 1;
        }
        // a book draws its pages moved to its place, a page its face moved to the page's place
        if (object instanceof Book) space = new Space(null, space, object.getPoX(), object.getPoY());
        if (object instanceof Page) {
            space = new Space(null, space, object.getPoX() - ((Boolean) field(object, "isFront") ? 0 : (Float) field(object, "pageWidth")),
                    object.getPoY());
        }
        List<Object> children = new ArrayList<>();
        if (object instanceof UiObjectHolder) {
            for (int i = 0; i < ((UiObjectHolder) object).getUiObjectNum(); i++) children.add(((UiObjectHolder) object).getUiObject(i));
        } else {
            children.addAll(held(object));
        }
        for (Object child : children) {
            if (child instanceof UiObject) uiObject((UiObject) child, space, inner);
        }
    }

    /** The name of the atlas region that the UI object shows (its graphic), or null. */
    private String graphic(UiObject object) {
        Object graphic = field(object, "graphic");
        if (!(graphic instanceof Sprite)) return null;
        Sprite sprite = (Sprite) graphic;
        return regions.get(List.of(sprite.getTexture(), Math.min(sprite.getU(), sprite.getU2()), Math.min(sprite.getV(), sprite.getV2())));
    }

    /** Notes the names of the fields through which the game object holds UI objects and actors. */
    private void names(Object owner) {
        for (Field field : fields(owner.getClass())) {
            Object value = get(field, owner);
            if (value instanceof UiObject || value instanceof Actor) names.putIfAbsent(value, field.getName());
        }
    }

    /** The UI object's box as the game hit-tests it (x, y, width, height where its holder draws), or null. */
    private static float[] box(UiObject object) {
        if (object instanceof LabelWrapper && ((LabelWrapper) object).getLabel() != null) {
            Label label = ((LabelWrapper) object).getLabel();
            return new float[] {label.getX(), label.getY(), object.getWidth(), object.getHeight()};
        }
        if (object instanceof UiObjectHolder) {
            Object x = field(object, "spaceX"), y = field(object, "spaceY");
            return new float[] {(Integer) x, (Integer) y, object.getWidth(), object.getHeight()};
        }
        Object graphic = field(object, "graphic");
        if (graphic instanceof Sprite) {
            Sprite sprite = (Sprite) graphic;
            float width = object.getWidth() > 0 ? object.getWidth() : sprite.getWidth();
            float height = object.getHeight() > 0 ? object.getHeight() : sprite.getHeight();
            return new float[] {sprite.getX(), sprite.getY(), width, height};
        }
        return null;
    }

    /**
     * Writes a line: class, the field that holds it, screen rectangle, text and graphic; and keeps it for
     * `tap NAME`. Nothing for a thing whose rectangle lies off the screen (false).
     */
    private boolean thing(int depth, Object object, Space space, float x, float y, float width, float height, String text, String graphic) {
        float[] r = rectangle(space, x, y, width, height);
        if ((width > 0 || height > 0) && (r[2] < 0 || r[3] < 0 || r[0] > Gdx.graphics.getWidth() || r[1] > Gdx.graphics.getHeight())) {
            return false;
        }
        Class<?> type = object.getClass();
        String name = type.getSimpleName().isEmpty() ? type.getName().substring(type.getName().lastIndexOf('.') + 1) : type.getSimpleName();
        List<String> names = new ArrayList<>();
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(name);
        String field = this.names.get(object);
        if (field != null) line.append(' ').append(field);
        if (width > 0 || height > 0) {
            line.append(String.format(" [%d,%d %dx%d]", Math.round(r[0]), Math.round(r[1]), Math.round(r[2] - r[0]), Math.round(r[3] - r[1])));
        }
        if (text != null) {
            line.append(" \"").append(text(text)).append('"');
            names.add(text.trim());
        }
        if (graphic != null) line.append(" graphic ").append(graphic);
        lines.add(line.toString());
        for (String known : new String[] {field, graphic, name}) if (known != null) names.add(known);
        things.add(new Thing(names, (r[0] + r[2]) / 2, (r[1] + r[3]) / 2));
        return true;
    }

    /** Screen rectangle (left, top, right, bottom) of a box in the space's coordinates. */
    private float[] rectangle(Space space, float x, float y, float width, float height) {
        float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] corner : new float[][] {{x, y}, {x + width, y + height}}) {
            Vector2 v = stage.stageToScreenCoordinates(space.toStage(new Vector2(corner[0], corner[1])));
            r[0] = Math.min(r[0], v.x);
            r[1] = Math.min(r[1], v.y);
            r[2] = Math.max(r[2], v.x);
            r[3] = Math.max(r[3], v.y);
        }
        return r;
    }

    /**
     * The world objects in view that show (not one that the game hides), as the world camera shows them;
     * a fish zone by its number, name and whether it is open. Each at a point where the game's own touch
     * test takes it (the middle of the points that do), else at its centre (the middle of its area for a
     * fish zone) with "takes no touch"; after them the lobster pool's lobsters and the duck salon's ducks
     * in view, each by its state, at its touch point or its skeleton's root.
     */
    private void world(FarmGame game, List<WorldObject> all, FarmWorldScreen screen) {
        Map<Object, List<float[]>> touched = touchPoints(game, screen, all);
        List<String> objects = new ArrayList<>();
        int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
        for (WorldObject object : all) {
            if (Boolean.FALSE.equals(field(object, "isVisible"))) continue;
            FishZone zone = object instanceof FishZone ? (FishZone) object : null;
            AABBBoundingBox area = zone == null ? null : (AABBBoundingBox) field(zone, "aabbBox");
            Vector3 v;
            try {
                v = screen.getWorldStageCamera().project(area != null ? new Vector3(area.getMiddleX(), area.getMiddleY(), 0)
                        : new Vector3(object.getMiddleX(), object.getMiddleY(), 0), 0, 0, width, height);
            } catch (RuntimeException noLocation) {
                continue;
            }
            float x = v.x, y = height - v.y;
            if (x < 0 || y < 0 || x > width || y > height) continue;
            float[] point = middle(touched.get(object));
            String name = object.getClass().getSimpleName();
            String id = zone == null ? object.get_world_object_id() : zone.getFishZoneServerId();
            String model = zone == null ? object.get_world_object_model_id()
                    : String.format("zone %d \"%s\" %s", (Integer) field(zone, "fishZoneId") + 1, field(zone, "pelicanMessage"),
                            zone.getFishZoneData().isLock ? "locked" : "open");
            objects.add(String.format("  %s %s id %s at (%d,%d)%s", name, model, id, Math.round(point != null ? point[0] : x),
                    Math.round(point != null ? point[1] : y), point != null ? "" : " takes no touch"));
            if (point != null) things.add(new Thing(java.util.Arrays.asList(id, object.get_world_object_model_id(), name), point[0], point[1]));
        }
        int inView = objects.size();
        for (WorldObject object : all) {
            for (SpineImageObject animal : animals(object)) {
                com.esotericsoftware.spine.Skeleton skeleton = animal.getWorldObjectSpine().getSkeleton();
                Vector3 v = screen.getWorldStageCamera().project(new Vector3(skeleton.getX(), skeleton.getY(), 0), 0, 0, width, height);
                float[] point = middle(touched.get(animal));
                if (point == null && (v.x < 0 || v.y < 0 || v.x > width || v.y > height)) continue;
                String state = String.valueOf(((DefaultStateMachine<?, ?>) field(animal, "AIFSM")).getCurrentState());
                objects.add(String.format("  %s %s at (%d,%d)%s", animal.getClass().getSimpleName(), state, Math.round(point != null ? point[0] : v.x),
                        Math.round(point != null ? point[1] : height - v.y), point != null ? "" : " takes no touch"));
                if (point != null) things.add(new Thing(java.util.Arrays.asList(animal.getClass().getSimpleName(), state), point[0], point[1]));
            }
        }
        lines.add("world objects in view: " + inView + " of " + all.size());
        lines.addAll(objects);
    }

    /**
     * The screen points, 8 pixels apart, at which the world's own touch test (the one WorldInputHandler
     * calls on a finger down, with its conversions of the point) takes an object: by the object it takes.
     * What the hit tests keep of the last point (the expansion its touched region and point, the train
     * station whether its board was hit, the beehive tree its hive) is put back: the world objects'
     * fields as they were before the scan, and the converter's row and column.
     */
    private static Map<Object, List<float[]>> touchPoints(FarmGame game, FarmWorldScreen screen, List<WorldObject> all) {
        Map<Object, List<float[]>> touched = new IdentityHashMap<>();
        List<Object[]> state = new ArrayList<>();
        for (WorldObject object : all) for (Field field : fields(object.getClass())) state.add(new Object[] {object, field, get(field, object)});
        ConvertXYToRCTool converter = (ConvertXYToRCTool) field(game, "convertXYToRCTool");
        int[] shared = (int[]) field(converter, "rowAndColumn"), kept = shared.clone();
        Vector3 camera = screen.getWorldStageCamera().position;
        for (int screenY = 4; screenY < GameSetting.screenHeight; screenY += 8) {
            for (int screenX = 4; screenX < GameSetting.screenWidth; screenX += 8) {
                int x = (int) (1f * screenX / GameSetting.screenWidth * GameSetting.worldViewportWidth);
                int y = (int) ((GameSetting.screenHeight - screenY) * 1.0 / GameSetting.screenHeight * GameSetting.worldViewportHeight);
                x = (int) (camera.x - (GameSetting.worldViewportWidth / 2f - x));
                y = (int) (camera.y - (GameSetting.worldViewportHeight / 2f - y));
                int[] rowAndColumn = converter.convertXYToRowColumnOfWorld(x, y);
                Object object = screen.getCurrentWorld().getTouchedObject(x, y, rowAndColumn[0], rowAndColumn[1]);
                if (object != null) touched.computeIfAbsent(object, o -> new ArrayList<>()).add(new float[] {screenX, screenY});
            }
        }
        System.arraycopy(kept, 0, shared, 0, kept.length);
        for (Object[] saved : state) {
            if (!java.util.Objects.equals(get((Field) saved[1], saved[0]), saved[2])) set((Field) saved[1], saved[0], saved[2]);
        }
        return touched;
    }

    /** Of the points, the one nearest their mean; null for none. */
    private static float[] middle(List<float[]> points) {
        if (points == null) return null;
        float x = 0, y = 0;
        for (float[] p : points) {
            x += p[0] / points.size();
            y += p[1] / points.size();
        }
        float[] middle = null;
        for (float[] p : points) {
            if (middle == null || Math.hypot(p[0] - x, p[1] - y) < Math.hypot(middle[0] - x, middle[1] - y)) middle = p;
        }
        return middle;
    }

    /** The lobster pool's lobsters and the duck salon's ducks that it draws (those leaving after a harvest too); none for another object. */
    private static List<SpineImageObject> animals(WorldObject object) {
        List<SpineImageObject> animals = new ArrayList<>();
        if (!(object instanceof LobsterPool || object instanceof DuckSalon) || !Integer.valueOf(1).equals(field(object, "is_launched"))) return animals;
        boolean pool = object instanceof LobsterPool;
        for (Object animal : (Object[]) field(object, pool ? "lobsters" : "ducks")) if (animal != null) animals.add((SpineImageObject) animal);
        com.badlogic.gdx.utils.Array<?> leaving = (com.badlogic.gdx.utils.Array<?>) field(object, pool ? "removedLobsters" : "removedDucks");
        for (int i = 0; i < leaving.size; i++) animals.add((SpineImageObject) leaving.get(i));
        return animals;
    }

    /**
     * The UI objects and actors that a game object holds in its fields (lists, arrays and single
     * fields), less those that its draw leaves out now (drawn).
     */
    private static List<Object> held(Object owner) {
        List<Object> held = new ArrayList<>();
        for (Field field : fields(owner.getClass())) {
            Object value = get(field, owner);
            if (!drawn(owner, field.getName())) continue;
            if (owner instanceof ToolPanel && field.getName().equals("tools")) value = ((Object[]) value)[(Integer) field(owner, "currentPage")];
            if (owner instanceof Book && value instanceof com.badlogic.gdx.utils.Array) value = shownPages((com.badlogic.gdx.utils.Array<?>) value, field.getName().equals("leftStack"));
            if (owner instanceof UserInterface) value = java.util.Arrays.copyOf((Object[]) value, (Integer) field(owner, "currentRenderObjectSize"));
            if (value instanceof UiObject || value instanceof Actor) held.add(value);
            else elements(value, held);
        }
        return held;
    }

    /** The UI objects in a list or array (arrays of arrays too). */
    private static void elements(Object value, List<Object> held) {
        if (value instanceof com.badlogic.gdx.utils.Array) value = ((com.badlogic.gdx.utils.Array<?>) value).items;
        if (value instanceof Iterable) {
            for (Object element : (Iterable<?>) value) if (element instanceof UiObject) held.add(element);
        } else if (value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                if (Array.get(value, i) instanceof UiObject) held.add(Array.get(value, i));
                else elements(Array.get(value, i), held);
            }
        }
    }

    /**
     * Whether the owner's draw draws what its field holds now: the UserInterface the first of its render
     * objects (as many as it counts); the production panel its slot and tool panels while they are on; the
     * newspaper its book, a page of it the face that shows; the TopLayer its list, its warning while
     * it rises, its processing label and its information box while they are to show; the ToolPanel nothing
     * while one of its items has the focus, its page button and page dots when it has pages.
     */
    private static boolean drawn(Object owner, String field) {
        if (owner instanceof UserInterface) return field.equals("renderObjects");
        if (owner instanceof Newspaper) return field.equals("book");
        if (owner instanceof ProductCreationPanel) {
            return field.equals("slotPanel") && (Boolean) field(owner, "isSlotPanelOn") || field.equals("toolPanel") && (Boolean) field(owner, "isToolPanelOn");
        }
        if (owner instanceof NewsPage) return field.startsWith((Boolean) field(owner, "isFront") ? "front" : "back");
        if (owner instanceof TopLayer) {
            switch (field) {
                case "warningLabelWrap":
                    return (Float) field(owner, "warningLabelCounter") < (Float) field(owner, "moveUpDuration");
                case "processingLabel":
                    return (Boolean) field(owner, "isShowProcessingLabel");
                case "basicInforHolder":
                    return (Boolean) field(owner, "isForceToDrawInfor");
                default:
                    return field.equals("uiObjects");
            }
        }
        if (owner instanceof ToolPanel) {
            return !(Boolean) field(owner, "isFocusOnOneItem")
                    && (!field.equals("changePageButton") && !field.equals("circleGraphics") || (Integer) field(owner, "pageNum") > 1);
        }
        return true;
    }

    /** Whether one of the game's classes of the actor draws (Panel, UserInterface, ... do; menus draw their children). */
    private static boolean drawsItself(Class<?> type) {
        for (Class<?> c = type; c.getName().startsWith("zenlavia."); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("draw", com.badlogic.gdx.graphics.g2d.Batch.class, float.class);
                return true;
            } catch (NoSuchMethodException e) {
                // not this class
            }
        }
        return false;
    }

    /** The pages of a book's stack that it draws: the top one, and one under a page that is turning. */
    private static List<Object> shownPages(com.badlogic.gdx.utils.Array<?> stack, boolean left) {
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < stack.size; i++) {
            float above = i < stack.size - 1 ? ((Page) stack.get(i + 1)).getRotateValue() : 0;
            if (i == stack.size - 1 || (left ? above < 2f : above > 0f)) shown.add(stack.get(i));
        }
        return shown;
    }

    /** The instance fields that the game's own classes declare (not libGDX's, not UiObject's parent links). */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c.getName().startsWith("zenlavia.") && c != UiObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("game")) fields.add(field);
            }
        }
        return fields;
    }

    private static Object get(Field field, Object owner) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static void set(Field field, Object owner, Object value) {
        try {
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }
}
