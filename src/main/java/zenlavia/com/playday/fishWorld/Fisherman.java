/*
 * Drives a wandering fisherman character. A gdx-ai state machine moves it between idling, fishing
 * and walking to one of three fixed spots, while Spine animations draw it. update adds its delta
 * to one shared timer and then ticks the state machine; the states compare that timer with the
 * current animation's duration to decide when to switch. The talk state shows a message box above
 * the character. A touch that is released without a drag opens a tutorial animation chosen by the
 * player's level.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.npc.Human;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.menu.subMenu.MessageBox;

public class Fisherman extends Human {

    /**
     * Each constant overrides only the callbacks it needs; the empty defaults below cover the
     * rest. TALK has no update, so it does not leave that state by itself.
     */
    public enum FishermanState
            implements State<Fisherman> {

        TALK() {
            @Override
            public void enter(Fisherman entity){
                entity.setAnimation(0, true);
                entity.setShowMessage(true);
            }

            @Override
            public void exit(Fisherman entity){
                entity.setShowMessage(false);
            }
        },
        FISHING() {
            @Override
            public void enter(Fisherman entity){
                entity.setAnimation(2, false);
                entity.setTimer(0f);
            }

            @Override
            public void update(Fisherman entity){
                // isAnimationFinished compares the state timer, not draw's animation time, with
                // the clip length. Both conditions must hold, so the character fishes for at least
                // 10 seconds and for at least one full clip.
                if(entity.getTimer() > 10f && entity.isAnimationFinished()){
                    // An even split between walking to a new spot and idling.
                    if(Math.random() > 0.5){
                        entity.getAIFSM().changeState(MOVE);
                    }else{
                        entity.getAIFSM().changeState(IDLE);
                    }
                }
            }
        }, MOVE() {
            @Override
            public void enter(Fisherman entity){
                entity.setAnimation(1, true);
                entity.setRanMoveTarget();
            }

            @Override
            public void update(Fisherman entity){
                // Once moveToTargerPoint returns false, the walk ends and the character idles.
                if(!entity.moveToTargerPoint(GameSetting.cFrameTime)){
                    entity.getAIFSM().changeState(IDLE);
                }
            }
        },
        IDLE() {
            @Override
            public void enter(Fisherman entity){
                entity.setAnimation(0, true);
                entity.setTimer(0f);
            }

            @Override
            public void update(Fisherman entity){
                // After at least 5 seconds, about 60 % of rolls start fishing. The rest call
                // changeState(IDLE) again, which goes through exit and enter and so resets the
                // timer and restarts the idle clip.
                if(entity.getTimer() > 5f && entity.isAnimationFinished()){
                    if(Math.random() > 0.4f){
                        entity.getAIFSM().changeState(FISHING);
                    }else{
                        entity.getAIFSM().changeState(IDLE);
                    }
                }
            }
        };

        @Override
        public void enter(Fisherman entity){

        }

        @Override
        public void exit(Fisherman entity){

        }

        @Override
        public boolean onMessage(Fisherman entity, Telegram telegram){
            return false;
        }

        public void update(Fisherman entity){

        }
    }

    /**
     * Indices into the animations array, used by setAnimation. They are distinct from the
     * FishermanState constants that share their names.
     */
    private static final int IDLE = 0;
    private static final int WALK = 1;
    private static final int FISHING = 2;

    private DefaultStateMachine<Fisherman, FishermanState> AIFSM;
    private float timer;
    /**
     * World positions of the fishing spots. flipAtLoc is a parallel array giving the facing used
     * while fishing at each spot.
     */
    private int[][] ranSeq = {
            {4670, 2080}, {4377, 2080}, {4257, 2110}
    };
    private boolean[] flipAtLoc = {
            false, true, true
    };
    private int locationIndex;
    private MessageBox messageBox;
    private boolean isShowMessage = false;
    private String filename;

    public Fisherman(FarmGame g, String filename){
        super(g);
        // Lets the anonymous touch handler below set touchState on this instance.
        Fisherman self = this;
        this.filename = filename;
        // The machine starts in IDLE.
        AIFSM = new DefaultStateMachine<Fisherman, FishermanState>(this, FishermanState.IDLE);
        messageBox = new MessageBox(g);
        messageBox.setIsVisible(false);

        // Touch box relative to the character position: 50 units either side horizontally, 0 to
        // 120 vertically. detectTouch uses it.
        boundingBox[0] = -50;
        boundingBox[1] = 0;
        boundingBox[2] = 50;
        boundingBox[3] = 120;
        xSpeedValue = 90;
        ySpeedValue = 45;

        isCharFaceLeft = false;
        // Must run after filename is set, because it builds the skeleton path from it.
        setupGraphic();

        EventHandler eventHandler = new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y){
                changeColorUnderTouch(skeleton, 1);
                // touchState records how the gesture went: 1 on touch down, 3 once a drag happens.
                self.touchState = 1;
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y){
                changeColorUnderTouch(skeleton, 2);
                // The tutorial opens only when no drag replaced the touch-down state. Players
                // below level 44 get animation 9; all others get 11.
                if(self.touchState == 1) {
                    if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 44) {
                        game.getUiCreater().getTutorialAnimationMenu().showTutorialAnimation(9, 0f);
                    } else {
                        game.getUiCreater().getTutorialAnimationMenu().showTutorialAnimation(11, 0f);
                    }
                }
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y){
                self.touchState = 3;
                return false;
            }
        };
        addTouchHandler(eventHandler);
    }

    private float getTimer(){
        return timer;
    }

    private boolean isAnimationFinished() {
        // Uses the state timer, so this is only meaningful because each state that calls it reset
        // the timer in enter.
        return (timer >= animations[animationState].getDuration());
    }

    private void setAnimation(int animationIndex, boolean loop){
        // Resetting lastTime and time makes draw start the new clip from its beginning.
        animationState = animationIndex;
        isAnimationLoop = loop;
        lastTime = 0;
        time = 0;

        switch (animationIndex) {
            // This is the int FISHING, index 2. Only the fishing clip adjusts facing, using the
            // spot chosen by the last setRanMoveTarget or setRanLocation.
            case FISHING:
                skeleton.setFlipX(flipAtLoc[locationIndex]);
                break;
        }
    }

    private void setRanMoveTarget(){
        double ranSeed = Math.random();
        // Math.random() is below 1, so ranN is always 0, 1 or 2 for the three spots.
        int ranN = (int)(ranSeed * ranSeq.length);
        locationIndex = ranN;
        targetX = ranSeq[ranN][0];
        targetY = ranSeq[ranN][1];

        // Faces the walking direction. When the target is to the right, flipX becomes
        // isCharFaceLeft (false); otherwise it becomes its inverse.
        if(targetX > poX){
            skeleton.setFlipX(isCharFaceLeft);
        }else{
            skeleton.setFlipX(!isCharFaceLeft);
        }
    }

    private void setShowMessage(boolean value){
        isShowMessage = value;
    }

    private void setTimer(float value){
        timer = value;
    }

    @Override
    public TouchAble detectTouch(int x, int y, int sWidth, int sHeight){
        // Inclusive bounds in world coordinates. For example, at poX 4377 a touch x from 4327 to
        // 4427 matches.
        if(x >= boundingBox[0] +poX && x <= boundingBox[2] +poX){
            if(y >= boundingBox[1] +poY && y <= boundingBox[3] +poY){
                return this;
            }
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float delta){
        // Animation time advances by draw's delta on each call; update's delta only drives the
        // state timer.
        lastTime = time;
        time = lastTime + delta;
        animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        // The renderer needs a PolygonSpriteBatch, so any other Batch type fails this cast.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        // The box is drawn only in the TALK state, whatever setMessage set for its own visibility.
        if(isShowMessage){
            messageBox.draw(batch, delta);
        }
    }

    public DefaultStateMachine<Fisherman, FishermanState> getAIFSM(){
        return AIFSM;
    }

    public void setMessage(String msg) {
        // A null or empty message hides the box instead of setting its text.
        if(msg != null && !msg.equals("")) {
            messageBox.setIsVisible(true);
            messageBox.setMessage(msg);
        } else {
            messageBox.setIsVisible(false);
        }
    }

    @Override
    public void setPosition(int x, int y){
        poX = x;
        poY = y;
        // Keeps the message box 220 units above the character's feet.
        messageBox.setPosition(poX, poY+220, 0, 0);

        skeleton.setPosition(poX, poY);
        setupLocationPoints((int)poX,(int)poY);
    }

    public void setRanLocation(){
        // Always uses the third spot (4257, 2110). locationIndex is set with it so fishing there
        // uses flipAtLoc[2].
        locationIndex = 2;
        setPosition(ranSeq[locationIndex][0], ranSeq[locationIndex][1]);
    }

    @Override
    protected void setupGraphic(){
        String skletonFileName = "assets/fishWorld/" + filename;
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(skletonFileName);
        skeleton = new Skeleton(skeletonData);
        skeleton.setFlipX(true);
        // Filled at the IDLE, WALK and FISHING indices so animationState can index the array
        // directly.
        animations = new Animation[3];
        animations[IDLE] = skeletonData.findAnimation("idle1");
        animations[WALK] = skeletonData.findAnimation("walk");
        animations[FISHING] = skeletonData.findAnimation("fishing");
        skeleton.setX(poX);
        skeleton.setY(poY);
    }

    @Override
    public void update(float delta){
        // The timer grows only here. The current state's update then reads it through
        // AIFSM.update.
        timer += delta;
        AIFSM.update();
    }

}
