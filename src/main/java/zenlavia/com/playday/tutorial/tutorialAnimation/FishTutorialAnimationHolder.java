package zenlavia.com.playday.tutorial.tutorialAnimation;

import c.b.a.v.m;
import c.b.a.y.a.j.b_2;
import c.b.a.y.a.j.e_2;
import c.b.a.y.a.j.i;
import c.c.a.d_2;
import c.c.a.j;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.utils.a_2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorldUI.FishingSucPopup;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

/**
 * Loops the fish tutorial. The timer drives when each uiGraphics entry shows and hides, and
 * everything restarts once resetTime is reached.
 */
public class FishTutorialAnimationHolder extends UiObjectHolder {
    /**
     * Loop length. Hide times at or above it never take effect: the 20 s entries are hidden by
     * reset at 15.88 s instead.
     */
    private final float resetTime = 15.88F;
    private float timer;
    private a_2<FishUIGraphicPart> fishes;
    private a_2<UIGraphicPartObject> uiGraphics;
    private a_2<Float> timeForUiGraphicToShow;
    private a_2<Float> timeForInvisGraohics;
    private UIGraphicPartObject lureSpine;
    private UIGraphicPartObject handSpine;

    public FishTutorialAnimationHolder(FarmGame m_game) {
        super(m_game, 0, 0, 10, 890, 650);
        fishes = new a_2<FishUIGraphicPart>(2);
        uiGraphics = new a_2<UIGraphicPartObject>(4);
        timeForUiGraphicToShow = new a_2<Float>(4);
        timeForInvisGraohics = new a_2<Float>(4);

        GraphicItem bg = new GraphicItem(m_game, 0, 0);
        n bgGraphic = new n(m_game.getAssetManager().a("assets/tutorial/bg.png", m.class));
        bg.setupGraphic(bgGraphic);
        bg.setSize(844, 456);

        c.c.a.m lureSkeletonData = m_game.getGraphicManager().getSkeletonData("assets/tutorial/tutorial-fish-lure");
        j fireSkeleton = new j(lureSkeletonData);
        lureSpine = new UIGraphicPartObject(m_game,0,0);
        UISpineGraphic lureGraphics = new UISpineGraphic(fireSkeleton,new c.c.a.a_2[]{(c.c.a.a_2) lureSkeletonData.a().get(0)},m_game.getSkeletonRenderer());
        lureSpine.setupGraphic(lureGraphics);

        c.c.a.m handSkeletonData = m_game.getGraphicManager().getSkeletonData("assets/tutorial/tutorial-fish-hand");
        j handSkeleton = new j(handSkeletonData);
        handSpine = new UIGraphicPartObject(m_game,0,0);
        UISpineGraphic handGraphics = new UISpineGraphic(handSkeleton,new c.c.a.a_2[]{(c.c.a.a_2) handSkeletonData.a().get(0)},m_game.getSkeletonRenderer());
        handSpine.setupGraphic(handGraphics);


        // Each fish tracks a bone looked up by name in the hand skeleton, so it moves with the
        // hand animation.
        FishUIGraphicPart fishA = createFishTypeA(handSkeleton.a("fish-a"));
        FishUIGraphicPart fishB = createFishTypeA(handSkeleton.a("fish-b"));
        FishUIGraphicPart fishC = createFishTypeB(handSkeleton.a("fish-c"));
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




        // This order must match the two time lists index by index.
        uiGraphics.add(waterEffect);
        uiGraphics.add(sprayEffect);
        uiGraphics.add(fishEffect);
        uiGraphics.add(sprayEffect2);

        // Show and hide times in seconds from loop start, paired by index with uiGraphics. The
        // water effect is visible from 0 to 3.7 s.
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


        // Placed at 0,0 because FishUIGraphicPart.update sets the position from its bone every
        // frame.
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
     * Restarts both spines at animation 0 and restores each fish's start alpha. It also hides
     * every timed graphic and zeroes the timer.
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
     * Type A fish start at alpha 0.5 and reset returns them to it.
     */
    private FishUIGraphicPart createFishTypeA(d_2 fishBone){
        b_2 set = new b_2();
        set.c(3.73F);
        c.b.a.y.a.j.a_2 alphaAction  = new c.b.a.y.a.j.a_2();
        alphaAction.b(0.233F);
        alphaAction.d(0);
        set.a(alphaAction);

        FishingSucPopup.Animator animator = new FishingSucPopup.Animator();
        animator.addActonWithBuffer(set);

        FishUIGraphicPart fishFig = new FishUIGraphicPart(game,fishBone,0.5F);
        fishFig.setAnimator(animator);

        return  fishFig;
    }

    /**
     * Type B fish start at alpha 0. Their three action sets are chained into one sequence on a
     * single animator.
     */
    private FishUIGraphicPart createFishTypeB(d_2 fishBone){
        b_2 set = new b_2();
        set.c(5.43F);
        c.b.a.y.a.j.a_2 alphaAction  = new c.b.a.y.a.j.a_2();
        alphaAction.d(0.5f);
        alphaAction.b(0.6F);
        set.a(alphaAction);

        b_2 set2 = new b_2();
        set2.c(8.53F);
        e_2 para = new i();
        c.b.a.y.a.j.a_2 alphaAction2  = new c.b.a.y.a.j.a_2();
        alphaAction2.d(0);
        alphaAction2.b(0.167f);
        c.b.a.y.a.j.a_2 alphaAction3  = new c.b.a.y.a.j.a_2();
        alphaAction3.b(0.01f);
        alphaAction3.d(0.5f);
        para.a(alphaAction2);
        para.a(alphaAction3);

        set2.a(para);

        b_2 set3 = new b_2();
        set3.c(11.69F);
        c.b.a.y.a.j.a_2 alphaAction4  = new c.b.a.y.a.j.a_2();
        alphaAction4.d(0);
        alphaAction4.b(0.01f);
        set3.a(alphaAction4);

        e_2 seqa = new e_2();
        seqa.a(set);
        seqa.a(set2);
        seqa.a(set3);

        FishingSucPopup.Animator animator = new FishingSucPopup.Animator();
        animator.addActonWithBuffer(seqa);


        FishUIGraphicPart fishFig = new FishUIGraphicPart(game,fishBone,0);
        fishFig.setAnimator(animator);

        return  fishFig;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        timer += delta;
        // Both checks run every frame. Once its hide time has passed, a graphic is re-shown and
        // re-hidden in the same frame, so it ends hidden. Showing always restarts its spine at
        // time 0.
        for (int i = 0,len = uiGraphics.size; i < len; i++) {
            if(timer >= timeForUiGraphicToShow.get(i) && !uiGraphics.get(i).isVisible()){
                uiGraphics.get(i).setIsVisible(true);
                ((UISpineGraphic)uiGraphics.get(i).getUIGraphicPart()).setAnimationTime(0);
            }
            if(timer >= timeForInvisGraohics.get(i)  && uiGraphics.get(i).isVisible()){
                uiGraphics.get(i).setIsVisible(false);
            }
        }

        // The reset runs after the show and hide pass, so graphics hidden here are not shown until
        // the next frame.
        if(timer >= resetTime){
            reset();
        }
        updateStructure();
    }



    /**
     * Shadow spine that follows a bone of another skeleton. Its alpha comes from the animator, and
     * its colour stays white.
     */
    public static class FishUIGraphicPart extends UIGraphicPartObject{
        private d_2 followBone;
        private FishingSucPopup.Animator alphaAnimator;
        private final float initialAlpha;
        public FishUIGraphicPart(FarmGame m_game,d_2 followBone,float initialAlpha) {
            super(m_game, 0, 0);
            this.followBone = followBone;
            this.initialAlpha = initialAlpha;
            c.c.a.m skeletonData = m_game.getGraphicManager().getSkeletonData("assets/fish/fishShadow");
            j skeleton = new j(skeletonData);
            skeleton.e().b(1.3F);
            UISpineGraphic shadowSpineGraphic = new UISpineGraphic(skeleton,new c.c.a.a_2[]{skeletonData.a("idle1")},m_game.getSkeletonRenderer());
            shadowSpineGraphic.setIsPreMultuplyAlpha(true);

            setupGraphic(shadowSpineGraphic);
        }

        /**
         * Rewinds the buffered actions so the fade plays again on every loop.
         */
        private void reset(){
            alphaAnimator.setColor(1,1,1,initialAlpha);
            alphaAnimator.resetActionInBuffer();
        }

        /**
         * Must be called before the first update, which uses the animator without a null check.
         * Both factory methods call it.
         */
        private void setAnimator(FishingSucPopup.Animator animator){
            this.alphaAnimator = animator;
        }

        @Override
        public void update(float delta) {
            super.update(delta);

            setPoX(followBone.n());
            setPoY(followBone.o());

            uiGraphicPart.setFlipX(followBone.f() < 0);
            alphaAnimator.act(delta);

            uiGraphicPart.setColor(1,1,1,alphaAnimator.getColor().d);
        }
    }

}
