/*
 * Runs a game world that is drawn as a scene2d Actor and keeps its game objects in five layers,
 * which are updated, culled, drawn and touch-tested in index order from 0 upward. addGameObject
 * and removeGameObject only queue a change, which each layer applies at the start of its next
 * update, while addGameObjectInstant inserts at once. Each draw rebuilds every layer's render list
 * from the camera view, and touch tests search only those lists, so only objects drawn in the
 * latest frame can be touched.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Iterator;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldInterface;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectTool;

public class FishWorld extends Actor implements WorldInterface {
    /**
     * Named layer indices for 0 to 3; the add and remove methods accept 0 to 4, since there are
     * five layers.
     */
    public static final int UNDER_WATER = 0;
    public static final int WATER_SURFACE = 1;
    public static final int GROUND = 2;
    public static final int SKY = 3;
    private FarmGame game;
    private TweenEffectTool tweenEffectTool;
    private FishWorld.FishWorldLayer[] fishWorldLayers;

    public FishWorld(FarmGame game) {
        this.game = game;
        this.tweenEffectTool = game.getTweenEffectTool();
        this.fishWorldLayers = new FishWorldLayer[5];
        // Starting sizes of each layer's render array, by layer index; a libGDX Array grows past
        // this when more objects are in view.
        int[] renderCapacities = new int[]{100, 50, 250, 150, 100};

        for(int i = 0; i < 5; ++i) {
            this.fishWorldLayers[i] = new FishWorld.FishWorldLayer(this.game, renderCapacities[i]);
        }

    }

    public void addGameObject(GameObject object, int layerIndex) {
        // Rejects anything outside the five layers, so an index of 5 or -1 throws before the array
        // is touched.
        if(layerIndex < 0 || layerIndex > 4) {
            throw new IllegalArgumentException("LayerIndex must be 0-4");
        }
        this.fishWorldLayers[layerIndex].addGameObject(object);
    }

    /**
     * Skips the queue, so the object is in the live list straight away and takes part in the next
     * update and draw.
     */
    public void addGameObjectInstant(GameObject object, int layerIndex) {
        if(layerIndex < 0 || layerIndex > 4) {
            throw new IllegalArgumentException("LayerIndex must be 0-4");
        }
        this.fishWorldLayers[layerIndex].addGameObjectInstant(object);
    }

    /**
     * Writes into the shared static range arrays of GameSetting in place, so every reader of those
     * arrays sees this world's bounds of 0 to 6410 by 0 to 3205.
     */
    public void adjustCameraRangeToCurrentWorld() {
        int[] screenXRange = GameSetting.screenXRange;
        screenXRange[0] = 0;
        screenXRange[1] = 6410;
        int[] screenYRange = GameSetting.screenYRange;
        screenYRange[0] = 0;
        screenYRange[1] = 3205;
    }

    @Override
    public void clear() {
        // Layer clear also empties the pending add and remove queues, so nothing queued before
        // this call is applied afterward.
        int length = this.fishWorldLayers.length;
        for(int i = 0; i < length; ++i) {
            this.fishWorldLayers[i].clear();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Layers and particles are drawn with the frame delta, capped at 0.1 seconds
        float deltaTime = Gdx.graphics.getDeltaTime();
        if(deltaTime > 0.1) {
            deltaTime = 0.1F;
        }
        int length = this.fishWorldLayers.length;
        for(int i = 0; i < length; ++i) {
            // The layer's second parameter receives the capped frame
            // delta, which it passes to each object's draw.
            this.fishWorldLayers[i].draw(batch, deltaTime);
        }
        // Particles are drawn after every layer, so they appear over all of the world's objects.
        this.tweenEffectTool.drawWorldParticleEffect(batch, deltaTime);
    }

    @Override
    public TouchAble getTouchedObject(int touchX, int touchY, int touchWidth, int touchHeight) {
        int length = this.fishWorldLayers.length;
        TouchAble rs = null;
        for(int i = 0; i < length; ++i) {
            rs = this.fishWorldLayers[i].getTouchedObject(touchX, touchY);
            if(rs != null) {
                break;
            }
        }
        return rs;
    }

    public void removeGameObject(GameObject object, int layerIndex) {
        if(layerIndex < 0 || layerIndex > 4) {
            throw new IllegalArgumentException("LayerIndex must be 0-4");
        }
        this.fishWorldLayers[layerIndex].removeGameObject(object);
    }

    @Override
    public void updateWorld(float deltaTime) {
        int length = this.fishWorldLayers.length;
        for(int i = 0; i < length; ++i) {
            this.fishWorldLayers[i].update(deltaTime);
        }
    }

    public void fixUpdate() {
    }

    /**
     * This world has no beehive trees, ranches or fruit trees, so these three lookups always
     * report no hit.
     */
    @Override
    public TouchAble getTouchedBeehiveTree(int touchX, int touchY, int touchWidth, int touchHeight) {
        return null;
    }

    @Override
    public TouchAble getTouchedRanch(int touchX, int touchY, int touchWidth, int touchHeight) {
        return null;
    }

    @Override
    public TouchAble getTouchedTreeWidthFruit(int touchX, int touchY, int touchWidth, int touchHeight) {
        return null;
    }

    /**
     * Holds one layer's live object list, queues of pending adds and removes, and the render list
     * of objects found inside the camera view during the last draw.
     */
    public static class FishWorldLayer {
        private FarmGame game;
        private LinkedList<GameObject> gameObjects;
        private com.badlogic.gdx.utils.Array<GameObject> willAddObjects;
        private com.badlogic.gdx.utils.Array<GameObject> willRemoveObjects;
        private com.badlogic.gdx.utils.Array<GameObject> renderObjects;

        public FishWorldLayer(FarmGame game, int renderCapacity) {
            this.game = game;
            this.gameObjects = new LinkedList<>();
            this.willAddObjects = new com.badlogic.gdx.utils.Array<>();
            this.willRemoveObjects = new com.badlogic.gdx.utils.Array<>();
            this.renderObjects = new com.badlogic.gdx.utils.Array<>(renderCapacity);
        }

        private void finishAddObjects() {
            int i = 0;

            for(int size = this.willAddObjects.size; i < size; ++i) {
                this.gameObjects.add(this.willAddObjects.get(i));
            }

            this.willAddObjects.clear();
        }

        private void finishRemoveObjects() {
            int i = 0;

            for(int size = this.willRemoveObjects.size; i < size; ++i) {
                // LinkedList.remove drops only the first equal element, so an object queued for
                // adding twice stays in the list once after a single remove.
                this.gameObjects.remove(this.willRemoveObjects.get(i));
            }

            this.willRemoveObjects.clear();
        }

        private void prepareRenderList() {
            FarmWorldScreen world = this.game.getFarmWorldScreen();
            // Bottom-left corner of the view, e.g. a camera centre x of 1000 with a view width of
            // 800 gives bX = 600.
            int bX = (int)(world.getWorldCameraCenterX() - world.getWorldStageViewWidth() * 0.5F);
            int bY = (int)(world.getWorldCameraCenterY() - world.getWorldStageViewHeight() * 0.5F);
            com.badlogic.gdx.utils.Array<GameObject> list = this.renderObjects;
            LinkedList<GameObject> gameObjects = this.gameObjects;
            // Rebuilt from scratch each frame, so objects that left the view are no longer drawn
            // or touch-tested.
            list.clear();
            Iterator<GameObject> iterator = gameObjects.iterator();

            while(iterator.hasNext()) {
                GameObject next = iterator.next();
                if(next.isInsideArea(bX, bY, world.getWorldStageViewWidth(), world.getWorldStageViewHeight())) {
                    list.add(next);
                }
            }

        }

        public void addGameObject(GameObject obj) {
            this.willAddObjects.add(obj);
        }

        public void addGameObjectInstant(GameObject obj) {
            this.gameObjects.add(obj);
        }

        public void clear() {
            this.gameObjects.clear();
            this.willAddObjects.clear();
            this.willRemoveObjects.clear();
            this.renderObjects.clear();
        }

        public void draw(Batch batch, float delta) {
            this.prepareRenderList();
            com.badlogic.gdx.utils.Array<GameObject> list = this.renderObjects;
            int i = 0;

            for(int size = list.size; i < size; ++i) {
                // Objects are drawn in the order they were added, so a later-added object draws
                // over an earlier one.
                list.get(i).draw(batch, delta);
            }

        }

        public void fixUpdate() {
        }

        public TouchAble getTouchedObject(int touchX, int touchY) {
            // Reads the render list from the last draw, so an object added since then cannot be
            // hit until it has been drawn; when objects overlap, the earliest-added one is
            // returned.
            com.badlogic.gdx.utils.Array<GameObject> list = this.renderObjects;
            int i = 0;

            for(int size = list.size; i < size; ++i) {
                GameObject gameObject = list.get(i);
                TouchAble rs = gameObject.detectTouch(touchX, touchY, 0, 0);
                if(rs != null) {
                    return rs;
                }
            }

            return null;
        }

        public void removeGameObject(GameObject obj) {
            this.willRemoveObjects.add(obj);
        }

        public void update(float deltaTime) {
            // Adds are applied before removes, so an object added and removed in the same frame
            // ends up absent.
            this.finishAddObjects();
            this.finishRemoveObjects();
            Iterator<GameObject> iterator = this.gameObjects.iterator();

            // Every live object is updated, including those outside the camera view.
            while(iterator.hasNext()) {
                GameObject next = iterator.next();
                next.update(deltaTime);
            }

        }
    }
}
