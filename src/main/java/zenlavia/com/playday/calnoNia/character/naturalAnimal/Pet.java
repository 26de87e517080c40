/*
 * A farm pet that runs a queue of behaviours. Each update runs the current behaviour; when it
 * finishes, the next queued one is taken, and when the queue is empty simpleAI adds new ones.
 * Every behaviour moves behaviourStep from 0 (set the animation, speeds or path) to 1 (count a
 * timer down or walk the path) to 2 (done, with currentBehaviour cleared). Walking takes tiles one
 * by one from a path list that the path finder fills. The production cycle links these parts:
 * after finishTime, a pet that has food or was fed goes home, eats and sleeps, and a tap during
 * sleep harvests experience and starts a new production.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.calnoNia.character.GeneralBehaviour;
import zenlavia.com.playday.calnoNia.ranch.PetHouse;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public abstract class Pet extends GameCharacter {
    public static final int STAND_STATE = 0;
    public static final int RAN_MOVE_STATE = 1;
    public static final int RAN_RUN_STATE = 2;
    public static final int SLEEP_STATE = 3;
    public static final int EAT_STATE = 4;
    public static final int GO_HOME_STATE = 5;

    /**
     * Indexed by the *_STATE constants. The queue holds these same shared instances, so
     * giveCommand can find the current state by comparing references.
     */
    protected GeneralBehaviour[] behaviours;
    private GeneralBehaviour currentBehaviour;
    private LinkedList<GeneralBehaviour> behaviourQueue;
    /**
     * Countdown in seconds for the stand and eat behaviours. It is set at step 0 and reduced by
     * delta at step 1.
     */
    private float behaviuorTimer;
    /**
     * Grows in draw; playTapOnSound plays only once it reaches 2 seconds, then sets it back to
     * zero.
     */
    private float tapOnSoundTimer;
    /**
     * 0 means the behaviour is not set up yet, 1 means it is running and 2 means it has finished.
     * updateBehaviour sets it back to 0 whenever it takes a new behaviour from the queue.
     */
    private int behaviourStep;
    /**
     * Speeds in pixels per second: [0] and [1] are x and y for walking, and [2] and [3] are x and
     * y for running. Subclasses fill them.
     */
    protected int[] speeds;
    /**
     * Tiles still to visit. The path finder fills this list in place, and loopPath takes tiles
     * from its front.
     */
    private LinkedList<Tile> path;
    /**
     * The tile being walked to, with targetX and targetY as its pixel goal. When it is null,
     * loopPath takes the next tile from path.
     */
    private Tile targetTile;
    private int targetX, targetY;
    private PetHouse house;
    private int petNo;
    /**
     * hasFood means food is waiting. showEat turns it into hasFed, sleep needs hasFed, and harvest
     * clears it.
     */
    private boolean hasFed;
    private boolean hasFood;
    protected String home_id;
    protected String production_id;
    /**
     * Compared with FarmGame.currentTimeMillis(); once it has passed, simpleAI sends the pet home
     * to eat.
     */
    protected long finishTime;


    public Pet(FarmGame game, int poX, int poY, int worldObjectNo) {
        super(game, poX, poY);
        currentBehaviour = null;
        behaviuorTimer = 0f;
        tapOnSoundTimer = 0f;
        sub_class = "experience_producer";

        petNo = 0;
        hasFed = false;
        hasFood = false;
        this.worldObjectNo = worldObjectNo;
        path = new LinkedList<Tile>();
        speeds = new int[4];
        skeletonRenderer = game.getSkeletonRenderer();
        locationPoints = new int[3][2];
        baseSize = new int[2];
        baseSize[0] = 1;
        baseSize[1] = 1;
        // Touch rectangle as left, bottom, right and top offsets from the position. For example, a
        // pet at (500,300) accepts x from 430 to 570 and y from 280 to 380.
        boundingBox = new int[4];
        boundingBox[0] = -70;
        boundingBox[1] = -20;
        boundingBox[2] = 70;
        boundingBox[3] = 80;
        setupLocationPoints(poX, poY);
        setupBehaviour();
        setupGraphic();


        // Kept so that the anonymous handler can write touchState on the pet.
        Pet self = this;
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                changeColorUnderTouch(skeleton, 1);
                // 1 = touched down
                self.touchState = 1;
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                changeColorUnderTouch(skeleton, 2);
                // A drag between touch down and touch up sets touchState to 3, which skips the
                // command here. Only a press and release with no drag makes the pet run.
                if (self.touchState != 1)
                    return true;

                giveCommand(RAN_RUN_STATE);
                playTapOnSound();

                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                // 3 = dragged
                self.touchState = 3;
                return false;
            }
        });
    }

    /**
     * Records a feed action for this pet. It is called once per eating cycle, from showEat.
     */
    private void feed() {
        game.getActionHandler().insertFeedAction(world_object_id);
    }

    /**
     * Both path helpers write into the shared path list instead of returning a new one.
     */
    private void findPath(int beginRow, int beginColumn, int endRow, int endColumn, WorldObject targetObject) {
        game.getAstarPathFinder().findPathA(path, beginRow, beginColumn, endRow, endColumn, targetObject);
    }

    private void findRandomPath(int beginRow, int beginColumn, int maxStep) {
        game.getAstarPathFinder().findARandomPath(path, beginRow, beginColumn, maxStep);
    }

    public abstract int getAnimationState(int state);


    /**
     * Returns this pet when the point lies inside the bounding box moved to the current position,
     * edges included, and null otherwise.
     */
    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        if ((x < (boundingBox[0] + poX)) ||
                (x > (boundingBox[2] + poX)))
            return null;

        if ((y < (boundingBox[1] + poY)) ||
                (y > (boundingBox[3] + poY)))
            return null;

        return this;
    }

    /**
     * The animation clock and the tap-sound timer move forward here, not in update. The current
     * animation is applied as a loop from the previous time to the new one, so the batch must be a
     * PolygonSpriteBatch.
     */
    @Override
    public void draw(Batch batch, float delta) {
        lastTime = time;
        time += delta;
        tapOnSoundTimer += delta;
        animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
    }

    /**
     * Looks up the experience reward for this model, shows it at the pet and records a harvest
     * against the current production_id. It then clears hasFed and starts the next production
     * right away.
     */
    private void harvest() {

        int score = game.getGameSystemDataHolder().getWorldInforHolder().getPetExpReward(world_object_model_id);
        game.getActionHandler().setActionDebugData_exten(true);
        game.getTweenEffectTool().addExpAnimation((int) poX, (int) poY, score);
        game.getActionHandler().setActionDebugData_exten(false);
        game.getActionHandler().insertHarvestAction(production_id, world_object_id, "exp");
        hasFed = false;

        produce();
    }

    public int getPetNo() {
        return petNo;
    }

    public String get_home_id() {
        return home_id;
    }

    public String get_production_id() {
        return production_id;
    }

    /**
     * Replaces the whole queue with one behaviour. Eating cannot be interrupted, and a command
     * given while the pet sleeps first harvests and resets the pose.
     */
    public void giveCommand(int state) {
        // cannot be interupted if eating
        if (currentBehaviour == behaviours[EAT_STATE])
            return;

        // harvest
        if (currentBehaviour == behaviours[SLEEP_STATE]) {
            harvest();
            skeleton.setToSetupPose();
        }

        clearBehaviours();

        addBehaviour(state);
    }

    public boolean hasFood() {
        return hasFood;
    }

    /**
     * Returns false only when path is empty and there is no target tile; the walking behaviours
     * treat that as arrival. When it takes a new tile, it sets the sign of each speed toward the
     * goal and flips the skeleton when the goal is not to the right.
     */
    private boolean loopPath(float delta) {
        if (path.size() <= 0 && targetTile == null)
            return false;

        if (targetTile == null) {
            // get target
            targetTile = path.getFirst();
            // The goal point is the tile position shifted by (96,43).
            targetX = targetTile.getPoX() + 96;
            targetY = targetTile.getPoY() + 43;

            if (targetX > poX) {
                xSpeed = Math.abs(xSpeed);
                skeleton.setFlipX(false);
            } else {
                xSpeed = -Math.abs(xSpeed);
                skeleton.setFlipX(true);
            }

            if (targetY > poY)
                ySpeed = Math.abs(ySpeed);
            else
                ySpeed = -Math.abs(ySpeed);

            // move to target
            path.removeFirst();
            moveToTargetPoint(delta);
        } else {
            // continue moving
            moveToTargetPoint(delta);
        }

        return true;
    }

    @Override
    protected void playTapOnSound() {
        if (tapOnSound != null && tapOnSoundTimer >= 2f) {
            game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
            tapOnSoundTimer = 0f;
        }
    }

    /**
     * Each axis moves by speed times delta until it is within 30 pixels of the goal. For example,
     * with targetX 400, poX stops moving anywhere from 370 to 430, and at a speed of 50 and a
     * delta of 0.02 it moves 1 pixel per frame. Once both axes are inside their window, targetTile
     * is cleared so that loopPath takes the next tile.
     */
    private boolean moveToTargetPoint(float delta) {
        boolean horizontal = false;
        boolean verticle = false;

        if (poX < (targetX - 30)) {
            poX += (xSpeed * delta);
            skeleton.setX(poX);
        } else if (poX > (targetX + 30)) {
            poX += (xSpeed * delta);
            skeleton.setX(poX);
        } else
            horizontal = true;

        if (poY < (targetY - 30)) {
            poY += (ySpeed * delta);
            skeleton.setY(poY);
        } else if (poY > (targetY + 30)) {
            poY += (ySpeed * delta);
            skeleton.setY(poY);
        } else
            verticle = true;

        // finish move to target
        if (horizontal && verticle)
            targetTile = null;

        setupLocationPoints((int) poX, (int) poY);

        return false;
    }

    /**
     * The new production id joins the user id and the current system millis. Its finish time is
     * 21600000 ms, which is six hours, after now. Only in the player's own world is a produce
     * action recorded; the local fields change in every case.
     */
    private void produce() {
        setupProduction(GameSetting.user_id + System.currentTimeMillis(), FarmGame.currentTimeMillis() + 21600000);

        if (game.getMessageHandler().isOwnWorld())
            game.getActionHandler().insertProduceAction(production_id,
                    sub_class,
                    world_object_model_id,
                    world_object_id,
                    "exp",
                    world_id);

    }

    /**
     * Each slot wraps the show method of the same name, so adding a state needs both a constant
     * and a slot here.
     */
    private void setupBehaviour() {
        behaviours = new GeneralBehaviour[6];
        behaviourQueue = new LinkedList<GeneralBehaviour>();
        behaviourStep = 0;
        behaviours[STAND_STATE] = new GeneralBehaviour() {
            @Override
            public void act(float delta) {
                showStand(delta);
            }
        };

        behaviours[RAN_MOVE_STATE] = new GeneralBehaviour() {
            @Override
            public void act(float delta) {
                showRandomMove(delta, false);
            }
        };

        behaviours[RAN_RUN_STATE] = new GeneralBehaviour() {
            @Override
            public void act(float delta) {
                showRandomMove(delta, true);
            }
        };

        behaviours[SLEEP_STATE] = new GeneralBehaviour() {
            @Override
            public void act(float delta) {
                showSleep(delta);
            }
        };

        behaviours[EAT_STATE] = new GeneralBehaviour() {
            @Override
            public void act(float delta) {
                showEat(delta);
            }
        };

        behaviours[GO_HOME_STATE] = new GeneralBehaviour() {
            @Override
            public void act(float delta) {
                showGoHome(delta);
            }
        };
    }

    /**
     * Eating starts only at step 0 when food is present and the pet has not been fed. It lasts
     * three plays of the eat animation, tells the house at the start (false) and at the end
     * (true), and records a feed. In every other case the behaviour ends at once.
     */
    private void showEat(float delta) {
        if (behaviourStep == 0 && hasFood && !hasFed) {
            animationState = getAnimationState(EAT_STATE);
            targetTile = null;

            behaviourStep = 1;
            behaviuorTimer = animations[animationState].getDuration() * 3f;

            hasFood = false;
            hasFed = true;

            if (house != null)
                house.feedCallback(this, false, false);

            feed();
        } else if (behaviourStep == 1) {
            behaviuorTimer -= delta;
            if (behaviuorTimer <= 0f) {
                if (house != null)
                    house.feedCallback(this, true, false);

                currentBehaviour = null;
                behaviourStep = 2;
            }
        } else {
            behaviourStep = 2;
            currentBehaviour = null;
        }
    }

    /**
     * Finds a path from the pet's tile to the house's around-point for this petNo, passing the
     * house as the target object, and moves at running speed. Without a house the path is cleared,
     * so loopPath returns false next frame and the behaviour ends.
     */
    private void showGoHome(float delta) {
        if (behaviourStep == 0) {
            if (house != null) {
                findPath(game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) poX, (int) poY)[0],
                        game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) poX, (int) poY)[1],
                        game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(house.getAroundX(petNo), house.getAroundY(petNo))[0],
                        game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(house.getAroundX(petNo), house.getAroundY(petNo))[1],
                        house);

                targetTile = null;
                behaviourStep = 1;
                animationState = getAnimationState(RAN_RUN_STATE);
                xSpeed = speeds[2];
                ySpeed = speeds[3];
            } else {
                targetTile = null;
                behaviourStep = 1;
                animationState = getAnimationState(RAN_RUN_STATE);
                xSpeed = speeds[2];
                ySpeed = speeds[3];
                path.clear();
            }
        } else if (behaviourStep == 1) {
            if (!loopPath(delta)) {
                currentBehaviour = null;
                behaviourStep = 2;
            }
        }
    }

    /**
     * Picks a random path of up to 10 steps from the current tile, then walks it at walking or
     * running speed and animation.
     */
    private void showRandomMove(float delta, boolean ranRun) {
        if (behaviourStep == 0) {
            findRandomPath(game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) poX, (int) poY)[0],
                    game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) poX, (int) poY)[1], 10);

            targetTile = null;
            behaviourStep = 1;
            if (!ranRun) {
                animationState = getAnimationState(RAN_MOVE_STATE);
                xSpeed = speeds[0];
                ySpeed = speeds[1];
            } else {
                animationState = getAnimationState(RAN_RUN_STATE);
                xSpeed = speeds[2];
                ySpeed = speeds[3];
            }
        } else if (behaviourStep == 1) {
            if (!loopPath(delta)) {
                currentBehaviour = null;
                behaviourStep = 2;
            }
        }
    }

    /**
     * Sleep has no timer. Once it starts with hasFed set, it stays at step 1 until giveCommand
     * harvests, or until hasFed becomes false, which ends it.
     */
    private void showSleep(float delta) {
        if (behaviourStep == 0 && hasFed) {
            animationState = getAnimationState(SLEEP_STATE);
            targetTile = null;

            behaviourStep = 1;
        } else if (!hasFed) {
            behaviourStep = 2;
            currentBehaviour = null;
        }
    }

    /**
     * Stands for 1 to 3 plays of a stand animation. For example, with a 2-second animation the
     * stand lasts 2, 4 or 6 seconds.
     */
    private void showStand(float delta) {
        if (behaviourStep == 0) {
            behaviourStep = 1;
            animationState = getAnimationState(STAND_STATE);
            behaviuorTimer = animations[animationState].getDuration() * ((int) (Math.random() * 3) + 1);
        } else {
            behaviuorTimer -= delta;
            if (behaviuorTimer <= 0f) {
                currentBehaviour = null;
                behaviourStep = 2;
            }
        }
    }

    /**
     * Runs only when the pet is idle and the queue is empty. Without a production it starts one.
     * When the production is due and the pet has food or was fed, it queues going home, eating and
     * sleeping. Otherwise there is a 35% chance of a walk and a 65% chance of standing.
     */
    private void simpleAI() {
        if (production_id != null) {
            if (FarmGame.currentTimeMillis() >= finishTime && (hasFood || hasFed)) {
                addBehaviour(GO_HOME_STATE);
                addBehaviour(EAT_STATE);
                addBehaviour(SLEEP_STATE);
            } else {
                if (Math.random() < 0.35f) {
                    addBehaviour(RAN_MOVE_STATE);
                } else {
                    addBehaviour(STAND_STATE);
                }
            }
        } else {
            produce();
        }
    }

    public void setHasFed(boolean hasFed) {
        this.hasFed = hasFed;
    }

    public void setHasFood(boolean hasFood) {
        this.hasFood = hasFood;
    }

    public void setHome(PetHouse house) {
        this.house = house;
    }

    public void setPetNo(int petNo) {
        this.petNo = petNo;
    }

    @Override
    public void setPosition(int poX, int poY) {
        this.poX = poX;
        this.poY = poY;
        skeleton.setX(this.poX);
        skeleton.setY(this.poY);
        setupLocationPoints(poX, poY);
    }

    public void set_home_id(String home_id) {
        this.home_id = home_id;
    }

    public void setupProduction(String production_id, long finishTime) {
        this.production_id = production_id;
        this.finishTime = finishTime;
    }

    protected abstract void setupGraphic();

    /**
     * A newly taken behaviour acts in the same frame, and the animation clock is set back so its
     * animation starts from the beginning.
     */
    private void updateBehaviour(float delta) {
        if (currentBehaviour != null) {
            // update behaviour
            currentBehaviour.act(delta);
        } else {
            if (currentBehaviour == null && behaviourQueue.size() > 0) {
                currentBehaviour = behaviourQueue.getFirst();
                behaviourQueue.removeFirst();
                behaviourStep = 0;
                lastTime = 0f;
                time = 0f;
                currentBehaviour.act(delta);
            } else {
                // AI
                simpleAI();
            }
        }
    }

    @Override
    public void update(float delta) {
        updateBehaviour(delta);
    }

    /**
     * The queue holds at most five; further requests are dropped without notice. simpleAI adds at
     * most three at a time.
     */
    public void addBehaviour(int behaviourNo) {
        if (behaviourQueue.size() < 5)
            behaviourQueue.add(behaviours[behaviourNo]);
    }

    /**
     * Clearing currentBehaviour as well means the next update starts at once with whatever has
     * been queued.
     */
    public void clearBehaviours() {
        behaviourQueue.clear();
        currentBehaviour = null;
    }
}
