package zenlavia.com.playday.fishWorldUI;

import c.b.a.v.b_2;
import c.b.a.v.m;
import c.b.a.y.a.j.a_2;
import c.b.a.y.a.j.d_2;
import c.b.a.y.a.j.h;
import c.b.a.y.a.j.i;
import c.d.d.l;

import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.math.e_2;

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

/**
 * Popup shown after a catch. The whole run is timed from show: intro 0–0.7s, gauge 0.7–1.7s, gauge
 * hidden and water animation switched at 3s, closed at 4s.
 */
public class FishingSucPopup extends TransUiObjectHolder {
    private UIGraphicPartObject waterObj;

    private UiObject pointer, bar;
    private float pointerX, pointerY;
    private GraphicItem circle, fishIcon, fishBg, fishBigHead;
    private LabelWrapper fishNameWrapper, weightWrapper;
    private boolean isShowParticleEffect, isStartedDrop;

    private Animator popupAnimator, pointerAnimator, circleAnimator, barAnimator;

    private FishZone currentFishZone;

    private TransUiObjectHolder frame;
    private g particleEffectPool;
    private float frameX, frameY, timer, frameScaleRatio, delayShowTime;

    private d_2 pointerMoveByAction;

    public FishingSucPopup(FarmGame g) {
        super(g, 0, 0, 8, 725, 580);

        isVisible = false;

        // One data file holds both the "popup" and the "frame" layouts, each with its own size,
        // positions and graphics list.
        l topD = g.getGsonParser().a(g.getAssetManager().a("assets/gameData/fishingSucPopupData.txt", String.class)).j();
        l popupData = topD.a("popup").j();
        l frameData = topD.a("frame").j();

        c.d.d.g popupGraList = popupData.a("graphics").i();
        c.d.d.g frameGraList = frameData.a("graphics").i();

        p atlas = g.getGraphicManager().getFishWorldUIAtlas(1);

        frame = new TransUiObjectHolder(g, 0, 0, 4, frameData.a("w").h(), frameData.a("h").h());
        frame.setCanTransform(true);
        FishPhotoFrame.addGraphicItem(g, atlas, frame, frameGraList);
        frameScaleRatio = frameData.a("photo-bg-enlage-ratio").g();

        frameX = popupData.a("frame_x").h();
        frameY = popupData.a("frame_y").h();
        // The frame is added before the popup graphics, so it holds child index 0 and the indices
        // read below start at 1.
        addUiObject(frame, (int) frameX, (int) frameY);

        FishPhotoFrame.addGraphicItem(g, atlas, this, popupGraList);

        UISpineGraphic spine = g.getFishWorldObjectSetupHelper().createPopupWaterSpine();
        waterObj = new UIGraphicPartObject(g, 0, 0);
        waterObj.setupGraphic(spine);
        addUiObject(waterObj, (int) (getWidth() * 0.5f), (int) (getHeight() * 0.5f));

        OutlineLabel label1 = g.getLabelManager().getOutlineLabel(24, b_2.e);
        weightWrapper = new LabelWrapper(g, label1, 0, 0);
        addUiObject(weightWrapper, 0, 0);

        OutlineLabel label2 = g.getLabelManager().getOutlineLabel(48, b_2.e);
        fishNameWrapper = new LabelWrapper(g, label2, 0, 0);
        fishNameWrapper.setTextBounding(true, true);
        fishNameWrapper.setLabelAlignment(1);
        fishNameWrapper.setSize(500, 80);
        fishNameWrapper.setText("? ? ?");
        frame.addUiObject(fishNameWrapper, 5, 30);

        f effectAtlas = g.getAssetManager().a("assets/particle/fish_photo_effect", f.class);
        particleEffectPool = new g(effectAtlas, 1, 1);

        // These indices follow the order of the entries in the graphics lists of the data file;
        // reordering that file breaks the casts.
        bar = getUiObject(1);
        pointer = getUiObject(2);
        // Home position of the pointer, restored on every show before its move restarts.
        pointerX = pointer.getPoX();
        pointerY = pointer.getPoY();
        circle = (GraphicItem) getUiObject(3);
        fishIcon = (GraphicItem) getUiObject(4);
        fishBg = (GraphicItem) frame.getUiObject(0);
        fishBigHead = (GraphicItem) frame.getUiObject(1);

        setupAnimation();
    }

    /**
     * Puts every animated value back to its start, so that each show replays the same run.
     */
    private void resetUI() {
        popupAnimator.setColor(1, 1, 1, 1);
        popupAnimator.setScale(0.1f);
        popupAnimator.setRotation(0);
        popupAnimator.setPosition(frameX, frameY);
        popupAnimator.resetActionInBuffer();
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
     * Declared before setupAnimation runs, so the move built there uses 1; show then sets the real
     * amount on pointerMoveByAction.
     */
    private float pointerMoveRatio = 1;

    private void setupAnimation() {
        popupAnimator = new Animator();

        c.b.a.y.a.j.g rotateA = new c.b.a.y.a.j.g();
        rotateA.e(720);
        rotateA.b(0.7f);

        h fadeInA1 = new h();
        fadeInA1.d(1);
        fadeInA1.a(e_2.f_3);
        fadeInA1.b(0.7f);

        c.b.a.y.a.j.e_2 parallel1 = new c.b.a.y.a.j.e_2();
        parallel1.a(rotateA);
        parallel1.a(fadeInA1);

        // Runs parallel1, then dela1, one after the other.
        c.b.a.y.a.j.e_2 sequence = new i();



        c.b.a.y.a.j.e_2 parallel2 = new c.b.a.y.a.j.e_2();
        c.b.a.y.a.j.b_2 dela1 = new c.b.a.y.a.j.b_2();
        c.b.a.y.a.j.b_2 del2 = new c.b.a.y.a.j.b_2();

        d_2 moveA = new d_2();
        moveA.a(0, -450);
        moveA.b(1);
        moveA.a(e_2.e);

        a_2 fadeOutA1 = new a_2();
        fadeOutA1.d(0);
        fadeOutA1.b(0.1f);

        // The fade starts 0.9s into the 1s move, so both end together.
        del2.a(fadeOutA1);
        del2.c(0.9f);

        parallel2.a(moveA);
        parallel2.a(del2);
        dela1.a(parallel2);
        // 0.7s intro plus 2.3s wait puts the drop at 3.0s, and 3.0 + 0.9 + 0.1 ends it at 4.0s.
        // These match the timer > 3 and timer > 4 checks in update.
        dela1.c(2.3f);

        sequence.a(parallel1);
        sequence.a(dela1);

        popupAnimator.addActonWithBuffer(sequence);


        //------------------------------

        pointerAnimator = new Animator();

        c.b.a.y.a.j.b_2 dela = new c.b.a.y.a.j.b_2();
        // Starts when the intro ends: fade 0.1s, then a 0.7s move, done at 1.5s.
        dela.c(0.7f);

        c.b.a.y.a.j.e_2 sequence2 = new i();

        a_2 fadeInA = new a_2();
        fadeInA.d(1f);
        fadeInA.b(0.1f);

        d_2 moveA2 = new d_2();
        moveA2.a(-10f * pointerMoveRatio, 250 * pointerMoveRatio);
        moveA2.b(0.7f);
        // Kept so that show can change the move distance without building a new action.
        pointerMoveByAction = moveA2;

        sequence2.a(fadeInA);
        sequence2.a(moveA2);
        dela.a(sequence2);
        pointerAnimator.addActonWithBuffer(dela);

        //------------------------------

        circleAnimator = new Animator();

        c.b.a.y.a.j.b_2 dela2 = new c.b.a.y.a.j.b_2();
        // Grows the circle and fish icon from 1.4s to 1.7s; reaching scale 1 fires the particle.
        dela2.c(1.4f);

        h sizeA = new h();
        sizeA.d(1);
        sizeA.b(0.3f);

        dela2.a(sizeA);

        circleAnimator.addActonWithBuffer(dela2);

        //------------------------------

        barAnimator = new Animator();

        c.b.a.y.a.j.b_2 dela3 = new c.b.a.y.a.j.b_2();
        dela3.c(0.7f);

        a_2 fadeIn2 = new a_2();
        fadeIn2.d(1);
        fadeIn2.b(0.1f);

        dela3.a(fadeIn2);

        barAnimator.addActonWithBuffer(dela3);
    }

    public void close() {
        isVisible = false;
        frame.setIsTransforming(false);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // Nothing is drawn while the show delay still runs.
        if (delayShowTime > 0) {
            return;
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * fishingResult 0 and 1 pick their own icons; any other value gets "fish_icon_d".
     */
    public void show(FishZone currentFishZone, String key, float oriHookTime, float baseW,
                     float newW, int fishingResult, float delayShowTime) {

        this.currentFishZone = currentFishZone;
        this.delayShowTime = delayShowTime;

        ((UISpineGraphic) waterObj.getUIGraphicPart()).setAnimation(0);
        ((UISpineGraphic) waterObj.getUIGraphicPart()).setIsAnimationLoop(true);
        waterObj.setAlpha(0f);
        isStartedDrop = false;

        timer = 0;

        FishAnimationEffectManager effectManager = game.getFishAnimationEffectManager();
        FishAnimationEffectManager.FishGraphicData data = effectManager.getFishGraphicData(key);
        String bgName = data.bgName;
        fishBg.getGraphic().a(game.getGraphicManager().getFishBg(bgName));
        String fhName = data.fhName;
        m tex = game.getGraphicManager().getFishBigHead(fhName);
        fishBigHead.getGraphic().a(tex);


        // The head is scaled by the same ratio as its offset, and placed relative to the
        // background.
        fishBigHead.setSize((int) (tex.u() * frameScaleRatio),
                (int) (tex.s() * frameScaleRatio));
        fishBigHead.setPoX(data.fhX * frameScaleRatio + fishBg.getPoX());
        fishBigHead.setPoY(data.fhY * frameScaleRatio + fishBg.getPoY());

        weightWrapper.setText(Float.toString(newW));
        // baseW must be nonzero. Example: baseW 2, newW 3 gives ratio 1.5, so the pointer moves
        // (-15, 375).
        pointerMoveRatio = newW / baseW;
        pointerMoveByAction.a(-10 * pointerMoveRatio, 250 * pointerMoveRatio);

        if (fishingResult == 0) {
            fishIcon.getGraphic().a(game.getGraphicManager().getFishWorldUIAtlas(1).b("fish_icon_b"));
        } else if (fishingResult == 1) {
            fishIcon.getGraphic().a(game.getGraphicManager().getFishWorldUIAtlas(1).b("fish_icon_c"));
        } else {
            fishIcon.getGraphic().a(game.getGraphicManager().getFishWorldUIAtlas(1).b("fish_icon_d"));
        }
        // Name key has the form "uiObject.<key>.name".
        fishNameWrapper.setText(game.getResourceBundleHandler().getString("uiObject." + key + ".name"));

        resetUI();
        isVisible = true;
        // The sound plays on the first visible update after the delay, not here.
        isPlaySound = true;
        isShowParticleEffect = true;
    }

    private boolean isPlaySound;

    @Override
    public void update(float deltaTime) {
        // The delay counts down on every update; nothing else runs until it reaches 0.
        delayShowTime -= deltaTime;
        if (delayShowTime > 0) {
            return;
        }

        super.update(deltaTime);

        if (isVisible) {

            timer += deltaTime;


            popupAnimator.act(deltaTime);
            // The frame is not an actor, so it copies the animator's state on every frame.
            frame.setRotation(popupAnimator.getRotation());
            frame.setScale(popupAnimator.getScaleX());
            frame.setPoX(popupAnimator.getX());
            frame.setPoY(popupAnimator.getY());
            frame.setAlpha(popupAnimator.getColor().d);
            // pointer and weight label animation

            pointerAnimator.act(deltaTime);
            pointer.setAlpha(pointerAnimator.getColor().d);
            pointer.setPoX(pointerAnimator.getX());
            pointer.setPoY(pointerAnimator.getY());
            // The weight label moves and fades with the pointer.
            weightWrapper.setAlpha(pointerAnimator.getColor().d);
            weightWrapper.setPoX(pointerAnimator.getX());
            weightWrapper.setPoY(pointerAnimator.getY());

            circleAnimator.act(deltaTime);
            circle.setScale(circleAnimator.getScaleX());
            fishIcon.setScale(circleAnimator.getScaleX());

            barAnimator.act(deltaTime);
            bar.setAlpha(barAnimator.getColor().d);

            waterObj.setAlpha(barAnimator.getColor().d);

            // Fires once per show. The position is the circle's center plus the popup offset,
            // giving stage coordinates.
            if (isShowParticleEffect && circleAnimator.getScaleX() >= 1) {
                isShowParticleEffect = false;

                g.a_2 particle = particleEffectPool.b();
                if (particle != null) {
                    particle.a(circle.getWidth() * 0.5f + circle.getPoX() + getPoX(),
                            circle.getHeight() * 0.5f + circle.getPoY() + getPoY());
                    game.getTweenEffectTool().addUiParticleEffect(particle);
                }
            }

            // At 3s the gauge parts are hidden and the water switches to its one-shot animation 1.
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
            // close clears isVisible, so the callback runs only once per show.
            if (isVisible && timer > 4) {
                close();
                currentFishZone.fishingSucPopupCloseCallback();
            }

            UserInterface ui = game.getUiCreater().getUi();
            // Recentered on every frame against the current UI viewport.
            setPosition((int) (ui.getXReferStage() + (GameSetting.uiViewportWidth - getWidth()) * 0.5f),
                    (int) (ui.getYReferStage() + (GameSetting.uiViewportHeight - getHeight()) * 0.5f), 0, 0);
            updateStructure();

            if (isPlaySound) {
                isPlaySound = false;
                game.getSoundManager().play(SoundManager.FarmSound.CAMERA_SHUTTER);
            }
        }
    }


    // Actor that keeps its actions so they can be restarted on reset
    public static class Animator extends c.b.a.y.a.b_2 {
        public com.badlogic.gdx.utils.a_2<c.b.a.y.a.a_2> actionBuffer = new com.badlogic.gdx.utils.a_2<>(0);

        /**
         * Call once per action. Each call adds it to the buffer again, and a reset would then add
         * it twice.
         */
        public void addActonWithBuffer(c.b.a.y.a.a_2 action) {
            actionBuffer.add(action);
            addAction(action);
        }

        /**
         * Finished actions are dropped from the actor, so the buffer is what lets them be
         * restarted and added again.
         */
        public void resetActionInBuffer() {
            clearActions();
            int s = actionBuffer.size;
            for (int i = 0; i < s; i++) {
                c.b.a.y.a.a_2 a = actionBuffer.get(i);
                a.d();
                addAction(a);
            }
        }


    }
}
