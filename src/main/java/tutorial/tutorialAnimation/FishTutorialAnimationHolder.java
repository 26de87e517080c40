/*
 * Plays a looping fishing tutorial scene built from a water background, lure and hand Spine
 * animations, three fish shadows and timed water effects. The shadows copy position and flip from
 * bones of the hand skeleton each frame, and their alpha runs on per-fish action timelines. The
 * other effects are shown and hidden by comparing an accumulated timer against two parallel time
 * tables. When the timer reaches the loop length, reset restarts the spines, the fish timelines
 * and the timer, and hides the effects.
 */
package tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import fishWorldUI.FishingSucPopup;

import uiObject.UIGraphicPartObject;
import uiObject.UISpineGraphic;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;

public class FishTutorialAnimationHolder extends UiObjectHolder {

    /**
     * Seconds since the last reset, built by adding each update's delta.
     */
    private float timer;

    /**
     * Length of one tutorial loop in seconds; update calls reset once the timer reaches it.
     */
    private final float resetTime = 15.88f;
    private Array<FishUIGraphicPart> fishes;
    private Array<UIGraphicPartObject> uiGraphics;
    /**
     * Index i holds the show time for uiGraphics entry i, so both tables must be filled in the
     * same order.
     */
    private Array<Float> timeForUiGraphicToShow;
    /**
     * Index i holds the hide time for uiGraphics entry i; a value of 20 is past resetTime, so that
     * entry is hidden only by reset.
     */
    private Array<Float> timeForInvisGraohics;
    private UIGraphicPartObject lureSpine;
    private UIGraphicPartObject handSpine;

    public FishTutorialAnimationHolder(FarmGame game) {
        super(game, 0, 0, 10, 890, 650);

        fishes = new Array<FishUIGraphicPart>(2);
        uiGraphics = new Array<UIGraphicPartObject>(4);
        timeForUiGraphicToShow = new Array<Float>(4);
        timeForInvisGraohics = new Array<Float>(4);

        GraphicItem waterBase = new GraphicItem(game, 0, 0);
        waterBase.setupGraphic(new Sprite(game.getAssetManager().get("assets/tutorial/bg.png", Texture.class)));
        waterBase.setSize(844, 456);

        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/tutorial/tutorial-fish-lure");
        Skeleton skeleton = new Skeleton(skeletonData);
        Animation[] animations = {skeletonData.getAnimations().get(0)};
        UISpineGraphic spine = new UISpineGraphic(skeleton, animations, game.getSkeletonRenderer());
        lureSpine = new UIGraphicPartObject(game, 0, 0);
        lureSpine.setupGraphic(spine);

        skeletonData = game.getGraphicManager().getSkeletonData("assets/tutorial/tutorial-fish-hand");
        Skeleton skeleton1 = new Skeleton(skeletonData);
        animations = new Animation[]{skeletonData.getAnimations().get(0)};
        UISpineGraphic spine1 = new UISpineGraphic(skeleton1, animations, game.getSkeletonRenderer());
        handSpine = new UIGraphicPartObject(game, 0, 0);
        handSpine.setupGraphic(spine1);

        // All three shadows follow bones of the hand skeleton, so they move with the hand
        // animation.
        FishUIGraphicPart fishA = createFishTypeA(skeleton1.findBone("fish-a"));
        FishUIGraphicPart fishB = createFishTypeA(skeleton1.findBone("fish-b"));
        FishUIGraphicPart fishC = createFishTypeB(skeleton1.findBone("fish-c"));
        fishes.add(fishA); fishes.add(fishB); fishes.add(fishC);

        UIGraphicPartObject shinging = game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fishWorld/water-effect-e", true);
        ((UISpineGraphic) shinging.getUIGraphicPart()).setIsPreMultuplyAlpha(true);
        UIGraphicPartObject waterA = game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fish/fish-spray-effect", true);
        UIGraphicPartObject waterB = game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fish/fish-spray-effect", true);
        UIGraphicPartObject fishHarvest = new UIGraphicPartObject(game, 0,0);
        fishHarvest.setupGraphic(game.getFishAnimationEffectManager().getFishUISpine("fish-001", 1.3f, true));
        ((UISpineGraphic) fishHarvest.getUIGraphicPart()).setAnimationNoResetPose(3);
        ((UISpineGraphic) fishHarvest.getUIGraphicPart()).setIsAnimationLoop(false);
        ((UISpineGraphic) fishHarvest.getUIGraphicPart()).setIsPreMultuplyAlpha(true);

        uiGraphics.add(shinging); uiGraphics.add(waterA); uiGraphics.add(fishHarvest); uiGraphics.add(waterB);
        // Shine at 0s, the first spray and the catch at 11.73s, the second spray at 14s.
        timeForUiGraphicToShow.add(0f); timeForUiGraphicToShow.add(11.73f); timeForUiGraphicToShow.add(11.73f); timeForUiGraphicToShow.add(14f);
        timeForInvisGraohics.add(3.7f); timeForInvisGraohics.add(20f); timeForInvisGraohics.add(20f); timeForInvisGraohics.add(20f);

        addUiObject(waterBase, 20, 70);
        addUiObject(shinging, 459, 332);
        addUiObject(fishA, 0, 0);
        addUiObject(fishB, 0, 0);
        addUiObject(fishC, 0, 0);
        addUiObject(waterA, 459,332);
        addUiObject(waterB, 650,332);
        addUiObject(fishHarvest, 459,332);
        addUiObject(lureSpine, 0, 0);
        addUiObject(handSpine, 0, 0);

    }

    /**
     * Builds a shadow that starts at alpha 0.5, waits 3.73s, then fades to 0 over 0.233s.
     */
    private FishUIGraphicPart createFishTypeA(Bone bone){

        //fade fish out after a delay
        DelayAction showFishAction = new DelayAction();
        showFishAction.setDuration(3.73f);
        AlphaAction showFishAlpha = new AlphaAction();
        showFishAlpha.setDuration(0.233f);
        showFishAlpha.setAlpha(0f);
        showFishAction.setAction(showFishAlpha);

        FishingSucPopup.Animator animator = new FishingSucPopup.Animator();
        animator.addActonWithBuffer(showFishAction);

        FishUIGraphicPart fish = new FishUIGraphicPart(game, bone, 0.5f);
        fish.setAnimator(animator);

        return fish;
    }

    /**
     * Builds a shadow that starts invisible; its three delayed steps run side by side in a
     * ParallelAction, so each delay counts from the loop start.
     */
    private FishUIGraphicPart createFishTypeB(Bone bone){

        //show fish
        DelayAction showFishAction = new DelayAction();
        showFishAction.setDuration(5.43f);
        AlphaAction showFishAlpha = new AlphaAction();
        showFishAlpha.setAlpha(0.5f);
        showFishAlpha.setDuration(0.6f);
        showFishAction.setAction(showFishAlpha);

        // At 8.53s the shadow drops to 0 over 0.167s, then jumps back to 0.5 after a further
        // 0.01s.
        DelayAction fade = new DelayAction();
        fade.setDuration(8.53f);
        SequenceAction sequenceAction = new SequenceAction();
        AlphaAction alphaA = new AlphaAction();
        alphaA.setAlpha(0f);
        alphaA.setDuration(0.167f);
        AlphaAction alphaB = new AlphaAction();
        alphaB.setDuration(0.01f);
        alphaB.setAlpha(0.5f);
        sequenceAction.addAction(alphaA);
        sequenceAction.addAction(alphaB);
        fade.setAction(sequenceAction);

        // At 11.69s the shadow is cleared to alpha 0 and stays hidden until the next reset.
        DelayAction delayTodisable = new DelayAction();
        delayTodisable.setDuration(11.69f);
        AlphaAction eraseFish = new AlphaAction();
        eraseFish.setAlpha(0f);
        eraseFish.setDuration(0.01f);
        delayTodisable.setAction(eraseFish);


        ParallelAction parallelAction = new ParallelAction();
        parallelAction.addAction(showFishAction); parallelAction.addAction(fade); parallelAction.addAction(delayTodisable);

        FishingSucPopup.Animator animator = new FishingSucPopup.Animator();
        animator.addActonWithBuffer(parallelAction);

        // Initial alpha 0 keeps this shadow hidden until its fade-in at 5.43s.
        FishUIGraphicPart fish = new FishUIGraphicPart(game, bone, 0.0f);

        fish.setAnimator(animator);

        return fish;
    }

    /**
     * Restarts a loop: the lure and hand spines go back to animation 0, each shadow restores its
     * starting alpha and its timeline, and all timed effects are hidden so update can show them
     * again at their set times.
     */
    public void reset(){

        ((UISpineGraphic) lureSpine.getUIGraphicPart()).setAnimation(0);
        ((UISpineGraphic) handSpine.getUIGraphicPart()).setAnimation(0);

        for (int i = 0, n = fishes.size; i < n; i++){
            fishes.get(i).reset();
        }

        for (int i = 0, n = uiGraphics.size; i < n; i++){
            uiGraphics.get(i).setIsVisible(false);
        }

        // The timer is cleared last, so the next update measures every show and hide time from
        // this point.
        timer = 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        timer += delta;

        for (int i = 0, n = uiGraphics.size; i < n; i++){
            // The animation time is set to 0 so each effect plays from its first frame when it
            // appears.
            if (timer >= timeForUiGraphicToShow.get(i) && !uiGraphics.get(i).isVisible()){
                uiGraphics.get(i).setIsVisible(true);
                ((UISpineGraphic) uiGraphics.get(i).getUIGraphicPart()).setAnimationTime(0);
            }

            // This check runs after the show check, so once an entry is past its hide time, each
            // pass shows it and hides it again and it ends the pass hidden.
            if (timer >= timeForInvisGraohics.get(i) && uiGraphics.get(i).isVisible()){
                uiGraphics.get(i).setIsVisible(false);
            }
        }

        // At 15.88s the loop restarts; the effects that hide at 20s are hidden here instead.
        if (timer >= resetTime){
            reset();
        }
        updateStructure();
    }

    /**
     * Shadow graphic that takes its position and flip from a skeleton bone and its alpha from an
     * Animator; setAnimator must run before update or reset, because both use the animator.
     */
    public static class FishUIGraphicPart extends UIGraphicPartObject{

        private FishingSucPopup.Animator alphaAnimator;
        private Bone followBone;
        /**
         * Alpha restored on each reset: 0.5 for type A shadows and 0 for type B.
         */
        private final float initialAlpha;

        public FishUIGraphicPart(FarmGame game, Bone followBone, float initialAlpha) {
            super(game, 0,0);
            this.followBone = followBone;
            this.initialAlpha = initialAlpha;

            SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/fish/fishShadow");
            Skeleton skeleton = new Skeleton(skeletonData);
            skeleton.getRootBone().setScale(1.3f);
            Animation[] animations = {skeletonData.findAnimation("idle1")};
            UISpineGraphic spine = new UISpineGraphic(skeleton, animations, game.getSkeletonRenderer());
            spine.setIsPreMultuplyAlpha(true);
            setupGraphic(spine);
        }

        /**
         * Sets the animator's color to the starting alpha and restarts its stored action, so the
         * fade timeline replays each loop.
         */
        private void reset(){
            alphaAnimator.setColor(1f, 1f, 1f, initialAlpha);
            alphaAnimator.resetActionInBuffer();
        }

        private void setAnimator(FishingSucPopup.Animator animator){
            alphaAnimator = animator;
        }

        @Override
        public void update(float delta) {
            super.update(delta);

            // The bone's position is used as is, so the shadow's placement depends on where the
            // hand skeleton puts its bones.
            setPoX(followBone.getX());
            setPoY(followBone.getY());
            // A negative bone scale X means the bone is mirrored, so the shadow is flipped to
            // match.
            uiGraphicPart.setFlipX(followBone.getScaleX() < 0);
            alphaAnimator.act(delta);
            // Only the alpha is taken from the animator; the RGB channels always stay white.
            uiGraphicPart.setColor(1f,1f,1f, alphaAnimator.getColor().a);
        }
    }
}
