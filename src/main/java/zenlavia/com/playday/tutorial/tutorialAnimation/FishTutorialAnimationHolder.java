/*
 * Plays a looping fishing tutorial scene of 15.88 seconds inside an 890 by 650 holder. The
 * constructor stacks a background, a water effect, three fish shadows, two spray effects, a fish
 * effect, and lure and hand Spine animations. The shadows follow bones of the hand skeleton and
 * fade through their own timed alpha actions. update advances a shared timer, shows each effect at
 * its start time and hides it at its end time, and calls reset when the timer reaches resetTime to
 * restart everything.
 */
package zenlavia.com.playday.tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorldUI.FishingSucPopup;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class FishTutorialAnimationHolder extends UiObjectHolder {
    /**
     * This is the loop length in seconds; once timer reaches it, update calls reset.
     */
    private final float resetTime = 15.88F;
    private float timer;
    private Array<FishUIGraphicPart> fishes;
    private Array<UIGraphicPartObject> uiGraphics;
    /**
     * These lists line up with uiGraphics by index. Because the loop restarts at 15.88 s, the end
     * time of 20 is never reached, so the last three effects stay visible until reset hides them.
     */
    private Array<Float> timeForUiGraphicToShow;
    private Array<Float> timeForInvisGraohics;
    private UIGraphicPartObject lureSpine;
    private UIGraphicPartObject handSpine;

    public FishTutorialAnimationHolder(FarmGame m_game) {
        super(m_game, 0, 0, 10, 890, 650);
        fishes = new Array<FishUIGraphicPart>(2);
        uiGraphics = new Array<UIGraphicPartObject>(4);
        timeForUiGraphicToShow = new Array<Float>(4);
        timeForInvisGraohics = new Array<Float>(4);

        GraphicItem bg = new GraphicItem(m_game, 0, 0);
        Sprite bgGraphic = new Sprite(m_game.getAssetManager().get("assets/tutorial/bg.png", Texture.class));
        bg.setupGraphic(bgGraphic);
        bg.setSize(844, 456);

        com.esotericsoftware.spine.SkeletonData lureSkeletonData = m_game.getGraphicManager().getSkeletonData("assets/tutorial/tutorial-fish-lure");
        Skeleton fireSkeleton = new Skeleton(lureSkeletonData);
        lureSpine = new UIGraphicPartObject(m_game,0,0);
        UISpineGraphic lureGraphics = new UISpineGraphic(fireSkeleton,new com.esotericsoftware.spine.Animation[]{lureSkeletonData.getAnimations().get(0)},m_game.getSkeletonRenderer());
        lureSpine.setupGraphic(lureGraphics);

        // The hand skeleton also carries the fish-a, fish-b and fish-c bones, so the shadow
        // positions track those bones as the hand is posed.
        com.esotericsoftware.spine.SkeletonData handSkeletonData = m_game.getGraphicManager().getSkeletonData("assets/tutorial/tutorial-fish-hand");
        Skeleton handSkeleton = new Skeleton(handSkeletonData);
        handSpine = new UIGraphicPartObject(m_game,0,0);
        UISpineGraphic handGraphics = new UISpineGraphic(handSkeleton,new com.esotericsoftware.spine.Animation[]{handSkeletonData.getAnimations().get(0)},m_game.getSkeletonRenderer());
        handSpine.setupGraphic(handGraphics);


        // Two shadows use the type A fade and the third uses type B. The fishes array grows past
        // its initial capacity of two on the third add.
        FishUIGraphicPart fishA = createFishTypeA(handSkeleton.findBone("fish-a"));
        FishUIGraphicPart fishB = createFishTypeA(handSkeleton.findBone("fish-b"));
        FishUIGraphicPart fishC = createFishTypeB(handSkeleton.findBone("fish-c"));
        fishes.add(fishA);
        fishes.add(fishB);
        fishes.add(fishC);


        UIGraphicPartObject waterEffect = m_game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fishWorld/water-effect-e",true);
        ((UISpineGraphic)waterEffect.getUIGraphicPart()).setIsPreMultuplyAlpha(true);
        UIGraphicPartObject sprayEffect =  m_game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fish/fish-spray-effect",true);
        UIGraphicPartObject sprayEffect2= m_game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fish/fish-spray-effect",true);
        UIGraphicPartObject fishEffect = new UIGraphicPartObject(m_game,0,0);
        fishEffect.setupGraphic(m_game.getFishAnimationEffectManager().getFishUISpine("fish-001", 1.3F,true));
        ((UISpineGraphic)fishEffect.getUIGraphicPart()).setAnimationNoResetPose(3);
        ((UISpineGraphic)fishEffect.getUIGraphicPart()).setIsAnimationLoop(false);
        ((UISpineGraphic)fishEffect.getUIGraphicPart()).setIsPreMultuplyAlpha(true);




        uiGraphics.add(waterEffect);
        uiGraphics.add(sprayEffect);
        uiGraphics.add(fishEffect);
        uiGraphics.add(sprayEffect2);

        // Start times in uiGraphics order: the water effect at 0 s, the first spray and the fish
        // effect at 11.73 s, and the second spray at 14 s.
        timeForUiGraphicToShow.add(0.0F);
        timeForUiGraphicToShow.add(11.73F);
        timeForUiGraphicToShow.add(11.73F);
        timeForUiGraphicToShow.add(14.0F);
        timeForInvisGraohics.add(3.7F);
        timeForInvisGraohics.add(20F);
        timeForInvisGraohics.add(20F);
        timeForInvisGraohics.add(20F);

        addUiObject(bg,20,70);

        addUiObject(waterEffect,459,332);


        // The shadows are added at 0,0 because their own update sets their position from the
        // followed bone.
        addUiObject(fishA,0,0);
        addUiObject(fishB,0,0);
        addUiObject(fishC,0,0);


        addUiObject(sprayEffect,459,332);
        addUiObject(sprayEffect2,650,332);
        addUiObject(fishEffect,459,332);
        addUiObject(lureSpine,0,0);

        addUiObject(handSpine,0,0);

    }

    /**
     * Restarts the loop. Both Spine animations go back to animation 0, and each shadow gets its
     * initial alpha and a rewound action. Every timed effect is hidden and the timer goes to zero,
     * so update shows the effects again at their start times.
     */
    public void reset(){
        ((UISpineGraphic)lureSpine.getUIGraphicPart()).setAnimation(0);
        ((UISpineGraphic)handSpine.getUIGraphicPart()).setAnimation(0);
        for (int i = 0, len = fishes.size; i < len; i++) {
            fishes.get(i).reset();
        }
        for (int i = 0, len = uiGraphics.size; i < len; i++) {
            uiGraphics.get(i).setIsVisible(false);
        }
        timer = 0;
    }

    /**
     * A type A shadow starts at alpha 0.5, waits 3.73 s and then fades to 0 over 0.233 s, so it is
     * gone by about 3.96 s into the loop.
     */
    private FishUIGraphicPart createFishTypeA(Bone fishBone){
        DelayAction set = new DelayAction();
        set.setDuration(3.73F);
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction  = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        alphaAction.setDuration(0.233F);
        alphaAction.setAlpha(0);
        set.setAction(alphaAction);

        FishingSucPopup.Animator animator = new FishingSucPopup.Animator();
        animator.addActonWithBuffer(set);

        FishUIGraphicPart fishFig = new FishUIGraphicPart(game,fishBone,0.5F);
        fishFig.setAnimator(animator);

        return  fishFig;
    }

    /**
     * A type B shadow starts at alpha 0 and runs three delayed steps in parallel, each timed from
     * the loop start. At 5.43 s it fades to 0.5 over 0.6 s. At 8.53 s it fades out over 0.167 s
     * and snaps back to 0.5. At 11.69 s it snaps to 0.
     */
    private FishUIGraphicPart createFishTypeB(Bone fishBone){
        DelayAction set = new DelayAction();
        set.setDuration(5.43F);
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction  = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        alphaAction.setAlpha(0.5f);
        alphaAction.setDuration(0.6F);
        set.setAction(alphaAction);

        DelayAction set2 = new DelayAction();
        set2.setDuration(8.53F);
        // In libGDX, SequenceAction extends ParallelAction, so the fade-out and the return to 0.5
        // run one after the other.
        ParallelAction para = new SequenceAction();
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction2  = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        alphaAction2.setAlpha(0);
        alphaAction2.setDuration(0.167f);
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction3  = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        alphaAction3.setDuration(0.01f);
        alphaAction3.setAlpha(0.5f);
        para.addAction(alphaAction2);
        para.addAction(alphaAction3);

        set2.setAction(para);

        DelayAction set3 = new DelayAction();
        set3.setDuration(11.69F);
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction4  = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        alphaAction4.setAlpha(0);
        alphaAction4.setDuration(0.01f);
        set3.setAction(alphaAction4);

        ParallelAction seqa = new ParallelAction();
        seqa.addAction(set);
        seqa.addAction(set2);
        seqa.addAction(set3);

        FishingSucPopup.Animator animator = new FishingSucPopup.Animator();
        animator.addActonWithBuffer(seqa);


        FishUIGraphicPart fishFig = new FishUIGraphicPart(game,fishBone,0);
        fishFig.setAnimator(animator);

        return  fishFig;
    }

    /**
     * Each effect turns visible only once per loop, and its Spine time is rewound to 0 so it plays
     * from the start. The visibility checks make each show or hide happen on a single frame.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        timer += delta;
        for (int i = 0,len = uiGraphics.size; i < len; i++) {
            if(timer >= timeForUiGraphicToShow.get(i) && !uiGraphics.get(i).isVisible()){
                uiGraphics.get(i).setIsVisible(true);
                ((UISpineGraphic)uiGraphics.get(i).getUIGraphicPart()).setAnimationTime(0);
            }
            if(timer >= timeForInvisGraohics.get(i)  && uiGraphics.get(i).isVisible()){
                uiGraphics.get(i).setIsVisible(false);
            }
        }

        // Reset runs after the effect checks, so on the frame the timer passes 15.88 every effect
        // ends hidden and the timer is zero.
        if(timer >= resetTime){
            reset();
        }
        updateStructure();
    }



    /**
     * This shadow uses a fishShadow skeleton scaled to 1.3 that plays idle1. On each update it
     * copies its bone's position, mirrors itself when the bone's x scale is negative, advances its
     * alpha animator and applies that alpha to the graphic.
     */
    public static class FishUIGraphicPart extends UIGraphicPartObject{
        private Bone followBone;
        private FishingSucPopup.Animator alphaAnimator;
        private final float initialAlpha;
        public FishUIGraphicPart(FarmGame m_game,Bone followBone,float initialAlpha) {
            super(m_game, 0, 0);
            this.followBone = followBone;
            this.initialAlpha = initialAlpha;
            com.esotericsoftware.spine.SkeletonData skeletonData = m_game.getGraphicManager().getSkeletonData("assets/fish/fishShadow");
            Skeleton skeleton = new Skeleton(skeletonData);
            skeleton.getRootBone().setScale(1.3F);
            UISpineGraphic shadowSpineGraphic = new UISpineGraphic(skeleton,new com.esotericsoftware.spine.Animation[]{skeletonData.findAnimation("idle1")},m_game.getSkeletonRenderer());
            shadowSpineGraphic.setIsPreMultuplyAlpha(true);

            setupGraphic(shadowSpineGraphic);
        }

        /**
         * setAnimator must be called first, because reset and update both use alphaAnimator.
         */
        private void reset(){
            alphaAnimator.setColor(1,1,1,initialAlpha);
            alphaAnimator.resetActionInBuffer();
        }

        private void setAnimator(FishingSucPopup.Animator animator){
            this.alphaAnimator = animator;
        }

        @Override
        public void update(float delta) {
            super.update(delta);

            setPoX(followBone.getX());
            setPoY(followBone.getY());

            uiGraphicPart.setFlipX(followBone.getScaleX() < 0);
            alphaAnimator.act(delta);

            uiGraphicPart.setColor(1,1,1,alphaAnimator.getColor().a);
        }
    }

}
