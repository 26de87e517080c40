/*
 * Implements a one-tile small stone obstacle that the player clears with a tool. A tap that starts
 * and ends on the stone plays a one-time touch animation, then either warns that the player's
 * level is below 5 or opens the stone tool panel. Dropping the matching tool onto the stone calls
 * setToRemove, which spends one tool, records a destruct action and sets obstacleState to 2. It
 * also starts a particle effect and borrows a one-shot spine effect. While the state is 2, update
 * advances that effect and runs remove, which deletes the obstacle after 1.5 seconds and returns
 * the spine to its provider.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectObject;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class ObstacleSmallStone extends ObstacleThing {
    public static final int[] base = {1, 1};

    protected TweenEffectObject[] obstacleEffectObjects;
    protected TweenEffectObject toolEffectObject;
    protected ItemThing toolItem;
    protected int removeState = 0;
    /**
     * Seconds since removal began; remove compares it with 1.5.
     */
    protected float removeTimer = 0;

    /**
     * Spine effect borrowed from the provider in setToRemove. It stays null if the provider had
     * none, and then nothing is drawn or updated for it.
     */
    private WorldObjectSpine removeEffect = null;

    public ObstacleSmallStone(FarmGame game, int rowNum, int columnNum, int firstPointX,
                              int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY);

        this.skin = 404;
        world_object_model_id = "obstacle-01-b";
        removeToolId = "supply-01-b";
        setupGraphic();
        this.boundingBox = new int[4];
        this.setupBoundingBox();
        addEventHandler();
    }

    @Override
    protected void addEventHandler() {
        ObstacleSmallStone self = this;
        addTouchHandler(new EventHandler() {

            @Override
            public boolean handleTouchDown(int x, int y) {
                changeColorUnderTouch(1);
                // Touch state 1 marks a press that began here; handleDrag sets 3, so a press that
                // turned into a drag is not treated as a tap.
                self.setTouchState(1);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                changeColorUnderTouch(2);
                if (self.getTouchState() == 1) {
                    if (removeable) {
                        if (!isOnExpansionRegion) {
                            // isTouchAnimated keeps repeated taps from stacking the two animations
                            // queued on the first sprite.
                            if (!isTouchAnimated) {
                                isTouchAnimated = true;
                                game.getTouchEffectTool().addGraphicAnimation(self, graphicList[0], 0, 0, true);
                                game.getTouchEffectTool().addGraphicAnimation(self, graphicList[0], 1, 0.05f, false);
                            }
                            // Players below level 5 get the unlock warning at the stone's first
                            // point instead of the tool panel. Both paths play the stone tap
                            // sound.
                            if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5) {
                                int[] screen_position = game.getGameSystemDataHolder().convertWorldToUi(
                                        locationPoints[0][0],
                                        locationPoints[0][1]);
                                game.getUiCreater().getTopLayer().showWarningMessage("unlock.clearland", "",
                                        screen_position[0], screen_position[1]);
                            } else {
                                game.getUiCreater().getProductCreationPanel().openToolPanel(self, getTools());
                            }

                            game.getSoundManager().play(SoundManager.FarmSound.TAP_STONE,
                                    game.getFarmWorldScreen().getInverseZoomRatio());
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                self.setTouchState(3);
                return false;
            }

            @Override
            public boolean handleInteraction(int x, int y) {
                // A dragged item whose graphic is not the remove tool's graphic is left unhandled
                // by returning false.
                if (game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() != game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(removeToolId))
                    return false;
                // Clearing needs at least one tool; with none, the instant dialog for that tool is
                // shown instead.
                if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(removeToolId) >= 1)
                    self.setToRemove();
                else
                    ObstacleThing.showInstantDialog(game, self, removeToolId);
                return true;
            }
        });
    }

    @Override
    public TouchAble detectTouch(int input_x, int input_y, int iso_x, int iso_y) {
        // Once removal starts, the stone ignores all touches.
        if (this.obstacleState != 0) {
            return null;
        }
        if (this.isInsideBoundingBox(input_x, input_y)) {
            return this;
        }
        // A touch also counts when the isometric tile under it holds this object, even if the
        // point lies outside the bounding box.
        if (game.getWorldCreater().getWorld().getWorldBase()[iso_x][iso_y].getWorldObject() == this) {
            return this;
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // During removal the stone sprites are no longer drawn; only the blast effect is drawn,
        // and nothing at all if no effect was obtained.
        if (this.obstacleState == 2) {
            if (removeEffect != null)
                removeEffect.draw(batch, parentAlpha);
        } else {
            for (Sprite g : this.graphicList) {
                g.draw(batch);
            }
        }
    }

    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getSmallStoneRemoveToolList();
    }

    protected void remove(float delta) {
        this.removeTimer += delta;
        // After 1.5 seconds the obstacle is removed and the spine is returned under the same path
        // it was borrowed with. setToRemove and remove both choose that path from skin, so they
        // must stay in step.
        if (removeTimer > 1.5f) {
            this.removeObstacle();
            if (removeEffect != null && this.skin == 404) {
                game.getSpeSpineProvider().putWorldObjectSpine("assets/sspine/re-bomb", removeEffect);
            } else if (removeEffect != null) {
                game.getSpeSpineProvider().putWorldObjectSpine("assets/sspine/re-tnt", removeEffect);
            }
        }
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1],
                this.graphicList, this.pointXYDiffList);
    }

    @Override
    public void setToRemove() {
        int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(this.world_object_model_id);
        game.getActionHandler().setActionDebugData(true, removeToolId, true);
        game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(removeToolId, -1, false);
        game.getTweenEffectTool().adjustIdleExp(exp);
        game.getActionHandler().setActionDebugData(false, removeToolId, true);
        game.getActionHandler().insertDestructAction(GameSetting.user_id + System.currentTimeMillis(), this.get_world_object_id(),
                removeToolId, game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(), world_object_model_id);
        this.obstacleState = 2;
        // Tool item taken from the item pool 20 units left of and 50 units above the second
        // location point.
        this.toolItem = game.getItemPool().getAutoMoveItem(GameSetting.SUPPLY_BOMB, this.locationPoints[1][0] - 20, this.locationPoints[1][1] + 50,
                removeToolId);

        // Particle effect 1 is placed at the x of the second location point and the y of the
        // first, and is added only when the graphic manager supplies one.
        ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(1);
        if (particleEffect != null) {
            particleEffect.setPosition(this.locationPoints[1][0], this.locationPoints[0][1]);
            game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
        }

        if (this.skin == 404) {
            // The constructor sets skin to 404, so this class uses the re-bomb effect. The re-tnt
            // branch applies when skin holds another value.
            removeEffect = game.getSpeSpineProvider().getSpineEffect("assets/sspine/re-bomb");
        } else {
            removeEffect = game.getSpeSpineProvider().getSpineEffect("assets/sspine/re-tnt");
        }


        if (removeEffect != null) {
            // Animation 0 is set to play once, not loop, at the second location point.
            removeEffect.setAnimation(0);
            removeEffect.setAnimationLoop(false);
            removeEffect.setPosition(this.locationPoints[1][0], this.locationPoints[1][1]);
        }

        game.getSoundManager().play(SoundManager.FarmSound.REMOVE_STONE, game.getFarmWorldScreen().getInverseZoomRatio());
    }

    @Override
    protected void setupGraphic() {
        // Fills graphicList and the offsets in pointXYDiffList for skin 404, then places the
        // sprites.
        this.graphicList = game.getObjectGraphicSetupHelper().setupGraphic(404,
                this.pointXYDiffList);
        this.setGraphicPosition();
    }

    @Override
    public void update(float delta) {
        if (this.obstacleState == 2) {
            this.remove(delta);

            // The spine advances only during removal, matching draw, which shows it only in state
            // 2.
            if (removeEffect != null)
                this.removeEffect.update(delta);
        }
    }

}
