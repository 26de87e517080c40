/*
 * Moves a non-player character through four states: walking in along a path of world-grid tiles,
 * waiting with random idle animations, wandering to one random tile, and walking out until it
 * removes itself from the world. Each update runs the behaviour stored at the current state index.
 * Walk-in and walk-out step through a sequence and retarget with findTargetPoint whenever
 * moveToTargerPoint returns false. The shared step field uses -1 to mean that the next act call
 * starts a sequence at index 0. After arrival, a speech bubble holding an item picture is shown
 * and hidden on a timer.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.GeneralBehaviour;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class Npc extends Human {
    protected GeneralBehaviour[] behaviours;
    /**
     * Each row of the three sequences holds two indices into the world base grid, and step selects
     * the current row.
     */
    protected int step, inSeq[][], outSeq[][], ranSeq[][];
    protected boolean isArrived = false;
    protected float updateTime;
    protected int messageBoxPosOffset[];
    private float itemMessageBoxTimer;
    private UiObjectHolder itemMessageBox;
    private GraphicItem bubbleTail;
    private boolean isDrawItemMessageBox = false;

    /**
     * These values double as indices into behaviours, so setupBehaviour must fill the array in the
     * same order.
     */
    public final static int WALKINSTATE = 0, WAITINGSTATE = 1, WALKOUTSTATE = 2, WALKAROUNDSTATE = 3;

    public Npc(FarmGame game, int poX, int poY) {
        super(game, poX, poY);
        createItemMessageBox();
    }

    private void createItemMessageBox() {
        itemMessageBox = new UiObjectHolder(game, 0, 0, 2, 100, 100);
        itemMessageBox.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(100).createSprite("ui-speech-bubble"), 32, 30, 27, 31));

        bubbleTail = new GraphicItem(game, 0, 0);
        bubbleTail.setupGraphic(game.getGraphicManager().getAltas(100).createSprite("ui-speech-b"));
        // Offset added to poX and poY in update to place the bubble relative to the character.
        messageBoxPosOffset = new int[2];
        messageBoxPosOffset[0] = 20;
        messageBoxPosOffset[1] = 100;
    }

    @Override
    public TouchAble detectTouch(int pointX, int pointY, int pointer, int button) {
        // The bounding box values are offsets from the position, with [0],[1] as the low corner
        // and [2],[3] as the high corner; points on an edge count as a hit.
        if (pointX < boundingBox[0] + poX || pointX > poX + boundingBox[2]) {
            return null;
        } else if (pointY < boundingBox[1] + poY || pointY > poY + boundingBox[3]) {
            return null;
        } else
            return this;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (isArrived && isDrawItemMessageBox)
            itemMessageBox.draw(batch, parentAlpha);
    }

    /**
     * Sets speed signs toward the tile at seq[step]; if the target equals the position on an axis,
     * the speed on that axis is negative. For example, targetX 300 and poX 200 give xSpeed =
     * +xSpeedValue and flip set to isCharFaceLeft.
     */
    protected void findTargetPoint(int seq[][]) {
        targetX = game.getWorldCreater().getWorld().getWorldBase()[seq[step][0]][seq[step][1]].getPoX();
        targetY = game.getWorldCreater().getWorld().getWorldBase()[seq[step][0]][seq[step][1]].getPoY();
        if (targetX > poX) {
            xSpeed = xSpeedValue;
            skeleton.setFlipX(isCharFaceLeft);
        } else {
            xSpeed = -xSpeedValue;
            skeleton.setFlipX(!isCharFaceLeft);
        }
        if (targetY > poY)
            ySpeed = ySpeedValue;
        else
            ySpeed = -ySpeedValue;
    }

    public boolean isArrived() {
        return isArrived;
    }

    public void setItemMessageBox(String itemName) {
        GraphicItem graphicItem = new GraphicItem(game, 0, 0);
        graphicItem.setupGraphic(game.getGraphicManager().getItemGraphic(itemName));
        graphicItem.setSize(100, 100);
        // Clearing first means repeated calls replace the previous item instead of stacking it.
        itemMessageBox.clear();
        itemMessageBox.addUiObject(bubbleTail, 32, -17);
        itemMessageBox.addUiObject(graphicItem, 0, 0);
        // The timer starts at a random whole number from 0 to 9. Starting at 7, the bubble shows
        // on the next update and hides about 3 seconds later; after that it cycles 5 seconds
        // hidden and 5 seconds shown.
        itemMessageBoxTimer = (int) (Math.random() * 10);
    }

    @Override
    public void setState(int state) {
        this.state = state;
        // state must be 0 to 3, or the array lookup throws.
        behaviours[state].enter();
    }

    @Override
    public void setToTargetPosition() {
        int targetX, targetY;
        // Jumps straight to the last walk-in tile, skipping the walk, and keeps the skeleton and
        // location points in step with the new position.
        targetX = game.getWorldCreater().getWorld().getWorldBase()[inSeq[inSeq.length - 1][0]][inSeq[inSeq.length - 1][1]].getPoX();
        targetY = game.getWorldCreater().getWorld().getWorldBase()[inSeq[inSeq.length - 1][0]][inSeq[inSeq.length - 1][1]].getPoY();
        setPosition(targetX, targetY);
        skeleton.setX(poX);
        skeleton.setY(poY);
        setupLocationPoints((int) poX, (int) poY);
        isArrived = true;
        setState(WAITINGSTATE);
    }

    public void setToNearTargetPosition() {
    }

    @Override
    protected void setupBehaviour() {
        behaviours = new GeneralBehaviour[4];
        behaviours[0] = new GeneralBehaviour() {  //WALKINSTATE
            @Override
            public void act(float delta) {
                showWalkIn(delta);
            }

            @Override
            public void enter() {
                setAnimationState(0);
            }
        };
        behaviours[1] = new GeneralBehaviour() {  //WAITINGSTATE
            @Override
            public void act(float delta) {
                showWaitingState(delta);
            }

            @Override
            public void enter() {
                // Entering the wait state restarts updateTime from zero.
                updateTime = 0.0f;
                setAnimationState(1);
            }
        };
        behaviours[2] = new GeneralBehaviour() {  //WALKOUTSTATE
            @Override
            public void act(float delta) {
                showWalkOutState(delta);
            }

            @Override
            public void enter() {
                setAnimationState(0);
            }
        };
        behaviours[3] = new GeneralBehaviour() {  //WALKAROUNDSTATE
            @Override
            public void act(float delta) {
                showWalkAroundState(delta);
            }

            @Override
            public void enter() {
                setAnimationState(0);
            }
        };
    }

    protected void showWaitingState(float delta) {
        // Acts only once the current animation has run its full length. The random integer ranges
        // from 0 to 15, so only 15 passes, giving a 1 in 16 chance to wander.
        if (time >= animations[animationState].getDuration()) {
            if ((int) (Math.random() * 16) > 14) {
                setState(WALKAROUNDSTATE);
                step = (int) (Math.random() * ranSeq.length);
                findTargetPoint(ranSeq);
                // Reset after targeting so a later walk-in or walk-out starts its sequence from
                // the first tile.
                step = -1;
            } else {
                float ranAction = (float) Math.random();
                // Idle split: 50% animation 1, 35% animation 2, 15% animation 3.
                if (ranAction < 0.5f) {
                    setAnimationState(1);
                } else if (ranAction < 0.85f) {
                    setAnimationState(2);
                } else
                    setAnimationState(3);
            }
        }
    }

    protected void showWalkAroundState(float delta) {
        if (!moveToTargerPoint(delta))
            setState(WAITINGSTATE);
    }

    protected void showWalkIn(float delta) {
        if (step == -1) {
            step = 0;
            findTargetPoint(inSeq);
        } else if (!moveToTargerPoint(delta)) {
            // A false return means the current tile was reached, so the next row becomes the
            // target.
            step++;
            if (step >= inSeq.length) {
                setState(WAITINGSTATE);
                step = -1;
                isArrived = true;
                // The listener fires once and is then cleared.
                if (cameraFocusListener != null) {
                    cameraFocusListener.callback();
                    cameraFocusListener = null;
                }
            } else
                findTargetPoint(inSeq);
        }
    }

    protected void showWalkOutState(float delta) {
        if (step == -1) {
            // Clearing this stops the bubble from drawing and its timer from running during the
            // walk out.
            isArrived = false;
            step = 0;
            findTargetPoint(outSeq);
        } else if (!moveToTargerPoint(delta)) {
            step++;
            if (step >= outSeq.length) {
                setState(WAITINGSTATE);
                step = -1;
                // step is reset before removal so the object restarts cleanly if it is added
                // again.
                game.getWorldCreater().getWorld().removeObject(this, false);
            } else
                findTargetPoint(outSeq);
        }
    }

    @Override
    public void update(float delta) {
        updateTime += delta;
        behaviours[state].act(delta);
        if (isArrived) {
            // The timer runs only after setItemMessageBox has given the bubble content.
            if (itemMessageBox.getUiObjectNum() > 0) {
                itemMessageBoxTimer += delta;
                if (itemMessageBoxTimer > 10.0f) {
                    isDrawItemMessageBox = false;
                    itemMessageBoxTimer = 0;
                } else if (itemMessageBoxTimer > 5) {
                    isDrawItemMessageBox = true;
                }
                itemMessageBox.setPosition(poX + messageBoxPosOffset[0], poY + messageBoxPosOffset[1], 0, 0);
            }
        }

    }

    public void setGeneralTouchHandler() {
    }

    public void setTutorialTouchHandler() {
    }
}
