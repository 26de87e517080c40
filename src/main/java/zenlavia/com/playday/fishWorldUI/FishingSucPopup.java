/*
 * Shows a short animated catch result. A photo frame with the fish's background and big head spins
 * and grows in. A pointer with the weight label rises by a distance scaled to the catch weight, a
 * bar and a water spine fade in, and a result icon pops up inside a circle with a one-off particle
 * burst. Plain scene2d Actors held in Animator fields carry the timed actions, and update advances
 * them and copies their rotation, scale, position and alpha onto the UI objects. show loads a
 * catch and restarts the timeline; after about four seconds the popup closes itself and notifies
 * the fish zone.
 */
package zenlavia.com.playday.fishWorldUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishAnimationEffectManager;
import zenlavia.com.playday.fishWorld.FishZone;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UserInterface;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class FishingSucPopup extends TransUiObjectHolder {
    private UIGraphicPartObject waterObj;

    private UiObject pointer, bar;
    /**
     * The pointer's starting position is read once in the constructor and restored on every show,
     * because the pointer's move action is relative.
     */
    private float pointerX, pointerY;
    private GraphicItem circle, fishIcon, fishBg, fishBigHead;
    private LabelWrapper fishNameWrapper, weightWrapper;
    /**
     * isShowParticleEffect lets the burst fire once per show, and isStartedDrop lets the drop
     * switch run once per show.
     */
    private boolean isShowParticleEffect, isStartedDrop;

    private Animator popupAnimator, pointerAnimator, circleAnimator, barAnimator;

    private FishZone currentFishZone;

    private TransUiObjectHolder frame;
    private ParticleEffectPool particleEffectPool;
    /**
     * timer counts seconds after the delay has run out and drives the drop at 3 and the close at
     * 4. delayShowTime counts down in update and holds back drawing and animation while it is
     * positive. frameScaleRatio scales the big-head texture and its offsets.
     */
    private float frameX, frameY, timer, frameScaleRatio, delayShowTime;

    /**
     * Kept so show can change the pointer's rise for each catch before the actions restart.
     */
    private MoveByAction pointerMoveByAction;

    public FishingSucPopup(FarmGame g) {
        super(g, 0, 0, 8, 725, 580);

        isVisible = false;

        // The data file has a popup section and a frame section, each with a graphics list, plus
        // the frame size, the frame's offset inside the popup and the big-head scale ratio.
        JsonObject topD = g.getGsonParser().parse(g.getAssetManager().get("assets/gameData/fishingSucPopupData.txt", String.class)).getAsJsonObject();
        JsonObject popupData = topD.get("popup").getAsJsonObject();
        JsonObject frameData = topD.get("frame").getAsJsonObject();

        com.google.gson.JsonArray popupGraList = popupData.get("graphics").getAsJsonArray();
        com.google.gson.JsonArray frameGraList = frameData.get("graphics").getAsJsonArray();

        TextureAtlas atlas = g.getGraphicManager().getFishWorldUIAtlas(1);

        // The frame is its own transformable holder, so the popup animation can rotate and scale
        // it as one unit.
        frame = new TransUiObjectHolder(g, 0, 0, 4, frameData.get("w").getAsInt(), frameData.get("h").getAsInt());
        frame.setCanTransform(true);
        FishPhotoFrame.addGraphicItem(g, atlas, frame, frameGraList);
        frameScaleRatio = frameData.get("photo-bg-enlage-ratio").getAsFloat();

        frameX = popupData.get("frame_x").getAsInt();
        frameY = popupData.get("frame_y").getAsInt();
        // frameX and frameY are also the popup animator's start position in resetUI, and the drop
        // slide moves relative to that point.
        addUiObject(frame, (int) frameX, (int) frameY);

        FishPhotoFrame.addGraphicItem(g, atlas, this, popupGraList);

        UISpineGraphic spine = g.getFishWorldObjectSetupHelper().createPopupWaterSpine();
        waterObj = new UIGraphicPartObject(g, 0, 0);
        waterObj.setupGraphic(spine);
        addUiObject(waterObj, (int) (getWidth() * 0.5f), (int) (getHeight() * 0.5f));

        OutlineLabel label1 = g.getLabelManager().getOutlineLabel(24, Color.WHITE);
        weightWrapper = new LabelWrapper(g, label1, 0, 0);
        addUiObject(weightWrapper, 0, 0);

        OutlineLabel label2 = g.getLabelManager().getOutlineLabel(48, Color.WHITE);
        fishNameWrapper = new LabelWrapper(g, label2, 0, 0);
        fishNameWrapper.setTextBounding(true, true);
        fishNameWrapper.setLabelAlignment(1);
        fishNameWrapper.setSize(500, 80);
        // Placeholder text until show sets the localized fish name.
        fishNameWrapper.setText("? ? ?");
        frame.addUiObject(fishNameWrapper, 5, 30);

        ParticleEffect effectAtlas = g.getAssetManager().get("assets/particle/fish_photo_effect", ParticleEffect.class);
        // A pool built on the one loaded effect, with an initial capacity and maximum of one;
        // show's first animated pass obtains an effect from it.
        particleEffectPool = new ParticleEffectPool(effectAtlas, 1, 1);

        // These indices rely on add order. The frame was added to this holder first, so 1 to 4
        // pick graphics from the popup list, and the frame's 0 and 1 come from its own list, which
        // was added before the name label.
        bar = getUiObject(1);
        pointer = getUiObject(2);
        pointerX = pointer.getPoX();
        pointerY = pointer.getPoY();
        circle = (GraphicItem) getUiObject(3);
        fishIcon = (GraphicItem) getUiObject(4);
        fishBg = (GraphicItem) frame.getUiObject(0);
        fishBigHead = (GraphicItem) frame.getUiObject(1);

        // This must run in the constructor, because resetUI and update both use the animators it
        // creates.
        setupAnimation();
    }

    /**
     * Puts every animator back to its start state before its buffered actions restart: the frame
     * at scale 0.1 with no rotation at the frame offset, the pointer transparent at its start, the
     * circle at scale zero and the bar transparent. Positions matter because the move actions are
     * relative. The parts hidden by the previous drop are shown again.
     */
    private void resetUI() {
        popupAnimator.setColor(1, 1, 1, 1);
        popupAnimator.setScale(0.1f);
        popupAnimator.setRotation(0);
        popupAnimator.setPosition(frameX, frameY);
        popupAnimator.resetActionInBuffer();
        // Turns the frame transform back on after close has switched it off.
        frame.setIsTransforming(true);
        frame.setAlpha(1);

        pointerAnimator.setColor(1, 1, 1, 0);
        pointerAnimator.setPosition(pointerX, pointerY);
        pointerAnimator.resetActionInBuffer();

        circleAnimator.setScale(0f);
        circleAnimator.resetActionInBuffer();

        barAnimator.setColor(1, 1, 1, 0);
        barAnimator.resetActionInBuffer();

        pointer.setIsVisible(true);
        weightWrapper.setIsVisible(true);
        bar.setIsVisible(true);
        circle.setIsVisible(true);
        fishIcon.setIsVisible(true);
    }


    /**
     * It is 1 when setupAnimation builds the pointer's move, so the default rise is -10, 250; show
     * then overwrites the amount for each catch.
     */
    private float pointerMoveRatio = 1;

    /**
     * Builds the timelines once, in seconds from show. The frame spins 720 degrees while scaling
     * to 1 over 0.7, waits 2.3, then at 3.0 slides down 450 over 1 and fades out in the last 0.1,
     * ending at 4.0. The pointer waits 0.7, fades in over 0.1 and rises for 0.7, finishing at 1.5.
     * The circle waits 1.4 and scales to 1 over 0.3, reaching full size at 1.7. The bar waits 0.7
     * and fades in over 0.1.
     */
    private void setupAnimation() {
        popupAnimator = new Animator();

        com.badlogic.gdx.scenes.scene2d.actions.RotateByAction rotateA = new com.badlogic.gdx.scenes.scene2d.actions.RotateByAction();
        rotateA.setAmount(720);
        rotateA.setDuration(0.7f);

        ScaleToAction fadeInA1 = new ScaleToAction();
        fadeInA1.setScale(1);
        fadeInA1.setInterpolation(Interpolation.pow2);
        fadeInA1.setDuration(0.7f);

        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction parallel1 = new com.badlogic.gdx.scenes.scene2d.actions.ParallelAction();
        parallel1.addAction(rotateA);
        parallel1.addAction(fadeInA1);

        // Declared as a ParallelAction but built as a SequenceAction, which extends it, so its
        // children run one after another.
        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction sequence = new SequenceAction();



        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction parallel2 = new com.badlogic.gdx.scenes.scene2d.actions.ParallelAction();
        com.badlogic.gdx.scenes.scene2d.actions.DelayAction dela1 = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        com.badlogic.gdx.scenes.scene2d.actions.DelayAction del2 = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();

        MoveByAction moveA = new MoveByAction();
        moveA.setAmount(0, -450);
        moveA.setDuration(1);
        moveA.setInterpolation(Interpolation.fade);

        AlphaAction fadeOutA1 = new AlphaAction();
        fadeOutA1.setAlpha(0);
        fadeOutA1.setDuration(0.1f);

        del2.setAction(fadeOutA1);
        // The fade starts 0.9 into the 1-second slide, so the frame vanishes just as the slide
        // ends.
        del2.setDuration(0.9f);

        parallel2.addAction(moveA);
        parallel2.addAction(del2);
        dela1.setAction(parallel2);
        dela1.setDuration(2.3f);

        sequence.addAction(parallel1);
        sequence.addAction(dela1);

        // Buffered so resetActionInBuffer can restart these same action objects on every show.
        popupAnimator.addActonWithBuffer(sequence);


        //------------------------------

        pointerAnimator = new Animator();

        com.badlogic.gdx.scenes.scene2d.actions.DelayAction dela = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        dela.setDuration(0.7f);

        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction sequence2 = new SequenceAction();

        AlphaAction fadeInA = new AlphaAction();
        fadeInA.setAlpha(1f);
        fadeInA.setDuration(0.1f);

        MoveByAction moveA2 = new MoveByAction();
        moveA2.setAmount(-10f * pointerMoveRatio, 250 * pointerMoveRatio);
        moveA2.setDuration(0.7f);
        pointerMoveByAction = moveA2;

        sequence2.addAction(fadeInA);
        sequence2.addAction(moveA2);
        dela.setAction(sequence2);
        pointerAnimator.addActonWithBuffer(dela);

        //------------------------------

        circleAnimator = new Animator();

        com.badlogic.gdx.scenes.scene2d.actions.DelayAction dela2 = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        dela2.setDuration(1.4f);

        ScaleToAction sizeA = new ScaleToAction();
        sizeA.setScale(1);
        sizeA.setDuration(0.3f);

        dela2.setAction(sizeA);

        circleAnimator.addActonWithBuffer(dela2);

        //------------------------------

        barAnimator = new Animator();

        com.badlogic.gdx.scenes.scene2d.actions.DelayAction dela3 = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        dela3.setDuration(0.7f);

        AlphaAction fadeIn2 = new AlphaAction();
        fadeIn2.setAlpha(1);
        fadeIn2.setDuration(0.1f);

        dela3.setAction(fadeIn2);

        barAnimator.addActonWithBuffer(dela3);
    }

    /**
     * Hides the popup, and update stops animating because it checks isVisible; delayShowTime still
     * counts down each frame.
     */
    public void close() {
        isVisible = false;
        frame.setIsTransforming(false);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Nothing is drawn until the show delay, which update counts down, has run out.
        if (delayShowTime > 0) {
            return;
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * Loads one catch and restarts the timeline. key selects the fish graphic data and the
     * localized name key uiObject.<key>.name. newW is shown as the weight, and newW / baseW scales
     * the pointer rise, so baseW must be nonzero. fishingResult 0 and 1 each pick their own icon,
     * and any other value picks the third.
     */
    public void show(FishZone currentFishZone, String key, float minWeight, float baseW,
                     float newW, int fishingResult, float delayShowTime) {

        this.currentFishZone = currentFishZone;
        this.delayShowTime = delayShowTime;

        ((UISpineGraphic) waterObj.getUIGraphicPart()).setAnimation(0);
        ((UISpineGraphic) waterObj.getUIGraphicPart()).setIsAnimationLoop(true);
        waterObj.setAlpha(0f);
        // The water loop restarts fully transparent; update later ties its alpha to the bar's
        // fade-in.
        isStartedDrop = false;

        timer = 0;

        FishAnimationEffectManager effectManager = game.getFishAnimationEffectManager();
        FishAnimationEffectManager.FishGraphicData data = effectManager.getFishGraphicData(key);
        String bgName = data.bgName;
        fishBg.getGraphic().setRegion(game.getGraphicManager().getFishBg(bgName));
        String fhName = data.fhName;
        Texture tex = game.getGraphicManager().getFishBigHead(fhName);
        fishBigHead.getGraphic().setRegion(tex);


        // The big head is scaled by frameScaleRatio and placed at its data offset, also scaled,
        // from the background's position. Example: a 200 by 100 texture, a ratio of 1.5 and an fhX
        // of 20 give a 300 by 150 head sitting 30 right of the background.
        fishBigHead.setSize((int) (tex.getWidth() * frameScaleRatio),
                (int) (tex.getHeight() * frameScaleRatio));
        fishBigHead.setPoX(data.fhX * frameScaleRatio + fishBg.getPoX());
        fishBigHead.setPoY(data.fhY * frameScaleRatio + fishBg.getPoY());

        weightWrapper.setText(Float.toString(newW));
        // Example: newW 3 and baseW 2 give a ratio of 1.5, so the pointer moves by -15, 375; a
        // catch equal to baseW keeps the default -10, 250.
        pointerMoveRatio = newW / baseW;
        pointerMoveByAction.setAmount(-10 * pointerMoveRatio, 250 * pointerMoveRatio);

        if (fishingResult == 0) {
            fishIcon.getGraphic().setRegion(game.getGraphicManager().getFishWorldUIAtlas(1).findRegion("fish_icon_b"));
        } else if (fishingResult == 1) {
            fishIcon.getGraphic().setRegion(game.getGraphicManager().getFishWorldUIAtlas(1).findRegion("fish_icon_c"));
        } else {
            fishIcon.getGraphic().setRegion(game.getGraphicManager().getFishWorldUIAtlas(1).findRegion("fish_icon_d"));
        }
        fishNameWrapper.setText(game.getResourceBundleHandler().getString("uiObject." + key + ".name"));

        // resetUI runs after the new pointer amount is set, so the restarted actions use it.
        // isVisible turns on only once everything is in its start state.
        resetUI();
        isVisible = true;
        // update consumes both flags once, on its first visible frame after the delay.
        isPlaySound = true;
        isShowParticleEffect = true;
    }

    private boolean isPlaySound;

    /**
     * Counts the delay down first and does nothing else while it is positive. Afterwards, while
     * the popup is visible, it advances each animator and copies its values onto the UI objects.
     * The pointer animator also drives the weight label, so the two move together, and the bar's
     * alpha also drives the water.
     */
    @Override
    public void update(float deltaTime) {
        delayShowTime -= deltaTime;
        if (delayShowTime > 0) {
            return;
        }

        super.update(deltaTime);

        if (isVisible) {

            // timer only starts counting once the delay has run out, so the 3 and 4 second marks
            // line up with the action timelines.
            timer += deltaTime;


            popupAnimator.act(deltaTime);
            frame.setRotation(popupAnimator.getRotation());
            frame.setScale(popupAnimator.getScaleX());
            frame.setPoX(popupAnimator.getX());
            frame.setPoY(popupAnimator.getY());
            frame.setAlpha(popupAnimator.getColor().a);
            // pointer and weight label animation

            pointerAnimator.act(deltaTime);
            pointer.setAlpha(pointerAnimator.getColor().a);
            pointer.setPoX(pointerAnimator.getX());
            pointer.setPoY(pointerAnimator.getY());
            weightWrapper.setAlpha(pointerAnimator.getColor().a);
            weightWrapper.setPoX(pointerAnimator.getX());
            weightWrapper.setPoY(pointerAnimator.getY());

            circleAnimator.act(deltaTime);
            circle.setScale(circleAnimator.getScaleX());
            fishIcon.setScale(circleAnimator.getScaleX());

            barAnimator.act(deltaTime);
            bar.setAlpha(barAnimator.getColor().a);

            waterObj.setAlpha(barAnimator.getColor().a);

            // Fires once, when the circle animation reaches full scale at about 1.7 seconds.
            if (isShowParticleEffect && circleAnimator.getScaleX() >= 1) {
                isShowParticleEffect = false;

                ParticleEffectPool.PooledEffect particle = particleEffectPool.obtain();
                if (particle != null) {
                    // The position is the circle's centre in stage terms: its local offset plus
                    // half its size, plus this popup's position.
                    particle.setPosition(circle.getWidth() * 0.5f + circle.getPoX() + getPoX(),
                            circle.getHeight() * 0.5f + circle.getPoY() + getPoY());
                    game.getTweenEffectTool().addUiParticleEffect(particle);
                }
            }

            // At 3 seconds, when the frame's slide begins, the gauge parts hide and the water
            // spine switches to its second animation, played without looping.
            if (!isStartedDrop && timer > 3) {
                isStartedDrop = true;

                pointer.setIsVisible(false);
                weightWrapper.setIsVisible(false);
                bar.setIsVisible(false);
                circle.setIsVisible(false);
                fishIcon.setIsVisible(false);
                ((UISpineGraphic) waterObj.getUIGraphicPart()).setIsAnimationLoop(false);
                ((UISpineGraphic) waterObj.getUIGraphicPart()).setAnimation(1);


            }
            // At 4 seconds the slide has ended, so the popup closes and notifies the fish zone
            // stored by show. The rest of this frame's block still runs.
            if (isVisible && timer > 4) {
                close();
                currentFishZone.fishingSucPopupCloseCallback();
            }

            UserInterface ui = game.getUiCreater().getUi();
            // Recentred every frame against the UI stage reference, so the popup follows the UI
            // view. Example: a viewport width of 1280 and a popup width of 725 give x equal to the
            // reference plus 277, since the int cast cuts 277.5 down.
            setPosition((int) (ui.getXReferStage() + (GameSetting.uiViewportWidth - getWidth()) * 0.5f),
                    (int) (ui.getYReferStage() + (GameSetting.uiViewportHeight - getHeight()) * 0.5f), 0, 0);
            updateStructure();

            // The shutter sound plays once per show, on the first frame after the delay.
            if (isPlaySound) {
                isPlaySound = false;
                game.getSoundManager().play(SoundManager.FarmSound.CAMERA_SHUTTER);
            }
        }
    }


    // Actor that keeps its actions so they can be restarted on reset
    public static class Animator extends com.badlogic.gdx.scenes.scene2d.Actor {
        /**
         * An Actor removes an action from its list when that action finishes, so this buffer keeps
         * every added action available for restarting.
         */
        public com.badlogic.gdx.utils.Array<com.badlogic.gdx.scenes.scene2d.Action> actionBuffer = new com.badlogic.gdx.utils.Array<>(0);

        public void addActonWithBuffer(com.badlogic.gdx.scenes.scene2d.Action action) {
            actionBuffer.add(action);
            addAction(action);
        }

        /**
         * Clears any running actions, then restarts each buffered action and adds it back, so the
         * same timeline replays from zero. Actor properties are not reset here; resetUI sets them
         * first.
         */
        public void resetActionInBuffer() {
            clearActions();
            int s = actionBuffer.size;
            for (int i = 0; i < s; i++) {
                com.badlogic.gdx.scenes.scene2d.Action a = actionBuffer.get(i);
                a.restart();
                addAction(a);
            }
        }


    }
}
