/*
 * Drives a looping three-part tutorial animation. Each part is a Spine skeleton whose named
 * animation events fade it in and out, hand over to the next part (0 to 1, 1 to 2, 2 back to 0),
 * and show or hide side pieces: a clock, a lobster trap with a water spray, and a lobster. Each
 * part owns an animator whose alpha, advanced in update, is copied onto that part's components
 * every frame. currentIndex is the shared state that tells update which part to advance; turnOnOff
 * sets it.
 */
package tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import fishWorldUI.FishingSucPopup;

import uiObject.UIAdSpineGraphic;
import uiObject.UIGraphicPartObject;
import uiObject.UISpineGraphic;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;

/**
 * Holds all three parts at once and shows one at a time; the holder is 890 by 650 units.
 */
public class LobsterTutorialAnimationHolder extends UiObjectHolder {

    /**
     * Lobster skeleton for part 3, whose animation indexes are 0 surface, 1 idle_1 and 2
     * ready_idle_1.
     */
    private UISpineGraphic lobsterSpine;

    /**
     * Trap skeleton for part 2, whose animation indexes are 0 trap_empty_drop and 1
     * trap_full_idle.
     */
    private UISpineGraphic lobsterTrapSpine;

    /**
     * Part whose animator and components update advances and fades; it changes only when turnOnOff
     * switches a part on.
     */
    private int currentIndex = 0;


    /**
     * Main skeletons indexed by part (0 to 2); each one fires the events that drive the sequence.
     */
    private UIAdSpineGraphic[] mainGraphics = new UIAdSpineGraphic[3];

    /**
     * Per-part objects that fade together. Side pieces such as the trap, lobster and clock are not
     * listed here, so their alpha is never driven by the animator.
     */
    private Array<Array<UiObject>> components = new Array<Array<UiObject>>(3);

    /**
     * Per-part fade action, kept in the matching animator's buffer and re-armed by setAlphaAction.
     */
    private AlphaAction[] alphaActions = new AlphaAction[3];
    /**
     * Per-part animator whose color alpha is the value update copies onto that part's components.
     */
    private FishingSucPopup.Animator[] animators = new FishingSucPopup.Animator[3];

    /**
     * Trap, spray and lobster start hidden and are shown only by their parent part's events.
     */
    private UIGraphicPartObject lobsterTrap;
    private UIGraphicPartObject trapWater;
    private UISpineGraphic trapWaterSpine;

    private UIGraphicPartObject lobster;

    /**
     * Single looping clock shared by all parts, moved to a part-specific spot each time it is
     * shown.
     */
    private UISpineGraphic clockSpine;
    private UIGraphicPartObject clock;

    /**
     * Builds all three parts, then calls reset, which must run last because it touches the trap,
     * spray and lobster fields set in the later blocks.
     */
    public LobsterTutorialAnimationHolder(FarmGame game) {
        super(game, 0, 0, 16, 89 * 10, 65 * 10);

        // Index i pairs one components list, one fade action and one animator per part; each
        // action is buffered once here and only re-armed afterwards.
        for (int i = 0; i < 3; i++) {
            components.add(new Array<UiObject>(6));
            alphaActions[i] = new AlphaAction();
            animators[i] = new FishingSucPopup.Animator();
            animators[i].addActonWithBuffer(alphaActions[i]);
        }

        // setup part 1
        {
            // Part 1 has only its skeleton as a component; its "end" event hands over to part 2.
            UIAdSpineGraphic graphic = createMainComponentSpine("assets/tutorial/lobster-pool_a");
            graphic.addListener(new AnimationState.AnimationStateListener() {
                @Override
                public void complete(int trackIndex, int loopCount) {
                }

                @Override
                public void end(int trackIndex) {
                }

                @Override
                public void event(int trackIndex, Event event) {
                    String eventName = event.getString();
                    if (eventName.equals("fade_in")) {
                        // The event's float is the fade duration, so fade_in with 0.5 moves this
                        // part's alpha from 0 to 1 over half a second.
                        setAlphaAction(0, 0, 1, event.getFloat());
                    } else if (eventName.equals("fade_out")) {
                        setAlphaAction(0, 1, 0, event.getFloat());
                    } else if (eventName.equals("end")) {
                        // Switching off before on leaves currentIndex at 1, because only the
                        // switch-on call writes it.
                        turnOnOff(0, false);
                        turnOnOff(1, true);
                    } else if (eventName.equals("clock.skel_animation")) {
                        // Clock shows at (445, 325) for this part.
                        setClockOnOff(true, 44 * 10 + 5, 32 * 10 + 5);
                    } else if (eventName.equals("clock.skel_end")) {
                        setClockOnOff(false, 0, 0);
                    }
                }

                @Override
                public void start(int trackIndex) {
                }
            });


            UIGraphicPartObject renderUi = new UIGraphicPartObject(game, 0, 0);
            renderUi.setupGraphic(graphic);
            addUiObject(renderUi, 10 * 10, 0);


            mainGraphics[0] = graphic;
            components.get(0).add(renderUi);
        }

        // setup part 2
        {
            // Part 2 adds a background sprite and the trap with its spray, and hands over to part
            // 3 on "end".
            UIAdSpineGraphic graphic = createMainComponentSpine("assets/tutorial/lobster-pool_b");
            graphic.addListener(new AnimationState.AnimationStateListener() {
                @Override
                public void complete(int trackIndex, int loopCount) {
                }

                @Override
                public void end(int trackIndex) {
                }

                @Override
                public void event(int trackIndex, Event event) {
                    String eventName = event.getString();
                    if (eventName.equals("fade_in")) {
                        setAlphaAction(1, 0, 1, event.getFloat());
                    } else if (eventName.equals("fade_out")) {
                        setAlphaAction(1, 1, 0, event.getFloat());
                    } else if (eventName.equals("end")) {
                        turnOnOff(1, false);
                        turnOnOff(2, true);
                    } else if (eventName.equals("lobsterTrap.skel_trap_empty_drop")) {
                        lobsterTrap.setIsVisible(true);
                        lobsterTrapSpine.setAnimationNoResetPose(0);
                        lobsterTrapSpine.setIsAnimationLoop(false);

                        trapWater.setIsVisible(true);
                        trapWaterSpine.setAnimationNoResetPose(0);
                        trapWaterSpine.setIsAnimationLoop(false);
                    } else if (eventName.equals("lobsterTrap.skel_trap_empty_full")) {
                        lobsterTrapSpine.setAnimationNoResetPose(1);
                        lobsterTrapSpine.setIsAnimationLoop(false);

                    } else if (eventName.equals("lobsterTrap.skel_end")) {
                        lobsterTrap.setIsVisible(false);
                        trapWater.setIsVisible(false);

                    } else if (eventName.equals("clock.skel_animation")) {
                        // Clock shows at (445, 150) for this part.
                        setClockOnOff(true, 44 * 10 + 5, 15 * 10);
                    } else if (eventName.equals("clock.skel_end")) {
                        setClockOnOff(false, 0, 0);
                    }
                }

                @Override
                public void start(int trackIndex) {
                }
            });
            UIGraphicPartObject renderUi = new UIGraphicPartObject(game, 0, 0);
            renderUi.setupGraphic(graphic);


            mainGraphics[1] = graphic;

            Sprite sprite = new Sprite(new Sprite(game.getAssetManager().get("assets/tutorial/bg.png", Texture.class)));

            GraphicItem item = new GraphicItem(game, 0, 0);
            item.setupGraphic(sprite);
            item.setSize(84 * 10 + 4, 45 * 10 + 6);
            // The trap's spot comes from this bone in part 2's skeleton, read as set up when the
            // skeleton was created.
            Bone lobsterTrapBone = graphic.getSkeleton().findBone("lobstertrap_skel");

            // The trap spine must exist before lobsterTrap wraps it with setupGraphic.
            createLobsterTrapSpine();
            lobsterTrap = new UIGraphicPartObject(game, 0, 0);
            lobsterTrap.setupGraphic(lobsterTrapSpine);
            lobsterTrap.setIsVisible(false);

            trapWater = game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fish/fish-spray-effect", true);
            trapWaterSpine = (UISpineGraphic) trapWater.getUIGraphicPart();
            trapWater.setIsVisible(false);


            // The background is 844 by 456 and is added before the skeleton, at (20, 70).
            addUiObject(item, 2 * 10, 7 * 10);
            components.get(1).add(item);
            //lobsterTrap

            addUiObject(lobsterTrap, (int) (lobsterTrapBone.getX() + renderUi.getPoX()) + 8 * 10, (int) (lobsterTrapBone.getY() + renderUi.getPoY()) + 5 * 10);
            // The spray takes the trap's position, so it has to be added after the trap has been
            // placed.
            addUiObject(trapWater, (int) lobsterTrap.getPoX(), (int) lobsterTrap.getPoY());


            // renderUi is placed only now, so the trap offset above used renderUi's position from
            // construction, not this (80, 50).
            addUiObject(renderUi, 8 * 10, 5 * 10);
            components.get(1).add(renderUi);
        }

        // setup part 3
        {


            // Part 3 adds a cut-out sprite and the lobster, and its "end" loops back to part 1.
            UIAdSpineGraphic graphic = createMainComponentSpine("assets/tutorial/lobster-pool_c");
            graphic.addListener(new AnimationState.AnimationStateListener() {
                @Override
                public void complete(int trackIndex, int loopCount) {
                }

                @Override
                public void end(int trackIndex) {
                }

                @Override
                public void event(int trackIndex, Event event) {
                    String eventName = event.getString();
                    if (eventName.equals("fade_in")) {
                        setAlphaAction(2, 0, 1, event.getFloat());
                    } else if (eventName.equals("fade_out")) {
                        setAlphaAction(2, 1, 0, event.getFloat());
                    } else if (eventName.equals("end")) {
                        turnOnOff(2, false);
                        turnOnOff(0, true);
                    } else if (eventName.equals("lobster.skel_surface")) {
                        lobster.setIsVisible(true);
                        lobsterSpine.setAnimationNoResetPose(0);
                        lobsterSpine.setIsAnimationLoop(false);

                    } else if (eventName.equals("lobster.skel_idle_1")) {
                        lobsterSpine.setAnimationNoResetPose(1);
                        lobsterSpine.setIsAnimationLoop(false);
                    } else if (eventName.equals("lobster.skel_ready_idle_1")) {
                        lobsterSpine.setAnimationNoResetPose(2);
                        lobsterSpine.setIsAnimationLoop(false);
                    } else if (eventName.equals("lobster.skel_end")) {
                        lobster.setIsVisible(false);
                    } else if (eventName.equals("clock.skel_animation")) {
                        // Clock shows at (445, 425) for this part.
                        setClockOnOff(true, 44 * 10 + 5, 42 * 10 + 5);
                    } else if (eventName.equals("clock.skel_end")) {
                        setClockOnOff(false, 0, 0);
                    }
                }

                @Override
                public void start(int trackIndex) {
                }
            });

            UIGraphicPartObject renderUi = new UIGraphicPartObject(game, 0, 0);
            renderUi.setupGraphic(graphic);
            mainGraphics[2] = graphic;

            Sprite sprite = new Sprite(new Sprite(game.getAssetManager().get("assets/tutorial/lobster_pool_cut.png", Texture.class)));

            GraphicItem item = new GraphicItem(game, 0, 0);
            item.setupGraphic(sprite);
            item.setSize((int) (79.6f * 10), 47 * 10);
            addUiObject(item, 5 * 10, 7 * 10);
            components.get(2).add(item);

            // The lobster is placed at this bone plus 70 on x and 50 on y, matching the skeleton's
            // later offset of (70, 50).
            Bone lobsterBone = graphic.getSkeleton().findBone("lobster_skel");

            createLobsterSpine();
            lobster = new UIGraphicPartObject(game, 0, 0);
            lobster.setupGraphic(lobsterSpine);
            lobster.setIsVisible(false);

            addUiObject(lobster, (int) (lobsterBone.getX() + renderUi.getPoX() + 7 * 10), (int) (lobsterBone.getY() + renderUi.getPoY()) + 5 * 10);


            addUiObject(renderUi, 7 * 10, 5 * 10);
            components.get(2).add(renderUi);
        }


        {
            // The clock has a single animation, "animation", at index 0, which setClockOnOff
            // plays.
            SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/tutorial/clock");
            Skeleton skeleton = new Skeleton(skeletonData);
            Animation animation = skeletonData.findAnimation("animation");
            Animation[] animations = {animation};

            clockSpine = new UISpineGraphic(skeleton, animations,
                    game.getSkeletonRenderer());

            clock = new UIGraphicPartObject(game, 0, 0);
            clock.setupGraphic(clockSpine);
            addUiObject(clock, 0, 0);
        }

        reset();
    }


    /**
     * Builds the trap spine at 1.5 scale with premultiplied alpha; array order fixes the indexes
     * the part-2 events use.
     */
    private void createLobsterTrapSpine() {
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/fishWorld/lobsterTrap");
        Skeleton skeleton = new Skeleton(skeletonData);
        skeleton.getRootBone().setScale(1.5f);
        Animation animation1 = skeletonData.findAnimation("trap_empty_drop");
        Animation animation2 = skeletonData.findAnimation("trap_full_idle");

        Animation[] animations = {animation1, animation2};


        lobsterTrapSpine = new UISpineGraphic(skeleton, animations,
                game.getSkeletonRenderer());

        lobsterTrapSpine.setIsPreMultuplyAlpha(true);

    }


    /**
     * Builds the lobster spine the same way; the surface, idle_1, ready_idle_1 order fixes the
     * indexes 0 to 2 used by the part-3 events.
     */
    private void createLobsterSpine() {

        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/fishWorld/lobster");
        Skeleton skeleton = new Skeleton(skeletonData);
        skeleton.getRootBone().setScale(1.5f);
        Animation animation1 = skeletonData.findAnimation("surface");
        Animation animation2 = skeletonData.findAnimation("idle_1");
        Animation animation3 = skeletonData.findAnimation("ready_idle_1");

        Animation[] animations = {animation1, animation2, animation3};


        lobsterSpine = new UISpineGraphic(skeleton, animations,
                game.getSkeletonRenderer());

        lobsterSpine.setIsPreMultuplyAlpha(true);

    }

    /**
     * Restores the starting state: part 1 visible at alpha 0 and restarted, parts 2 and 3 hidden,
     * and every side piece hidden.
     */
    public void reset() {
        turnOnOff(0, true);
        turnOnOff(1, false);
        turnOnOff(2, false);

        setClockOnOff(false, 0, 0);
        lobsterTrap.setIsVisible(false);
        trapWater.setIsVisible(false);
        lobster.setIsVisible(false);

    }

    /**
     * Shows or hides every component of a part, always zeroes their alpha and restarts the part's
     * skeleton once. Switching a part off restarts it as well.
     */
    private void turnOnOff(int index, boolean isOn) {
        Array<UiObject> subParts = components.get(index);
        int size = subParts.size;

        for (int i = 0; i < size; i++) {
            subParts.get(i).setIsVisible(isOn);
            subParts.get(i).setAlpha(0);

        }

        // A newly shown part stays invisible until its own fade_in event arms a real fade; the
        // zero-duration action prevents a leftover fade from raising it early.
        if (isOn) {
            alphaActions[index].setAlpha(0);
            alphaActions[index].setDuration(0);
            animators[index].setColor(1, 1, 1, 0);

        }

        mainGraphics[index].setIsAnimationLoop(false);
        mainGraphics[index].setAnimation(0);

        // Only switching on moves currentIndex, so update always follows the last part shown.
        if (isOn) {
            currentIndex = index;
        }

    }

    /**
     * Fades from inialAlpha to desAlpha over duration seconds by setting the start alpha on the
     * animator's color and re-arming the buffered action. Only the current part's animator is
     * advanced, by update.
     */
    private void setAlphaAction(int index, float inialAlpha, float desAlpha, float duration) {
        animators[index].setColor(1, 1, 1, inialAlpha);
        alphaActions[index].setAlpha(desAlpha);
        alphaActions[index].setDuration(duration);
        animators[index].resetActionInBuffer();

    }


    /**
     * Hiding leaves the animation as it is; showing restarts clock animation 0 on loop. In both
     * cases the clock is moved to (x, y), then changePosition is passed the holder's own poX and
     * poY.
     */
    private void setClockOnOff(boolean isOn, int x, int y) {
        clock.setIsVisible(isOn);
        if (isOn) {
            clockSpine.setAnimation(0);
            clockSpine.setIsAnimationLoop(true);
        }

        clock.setPoX(x);
        clock.setPoY(y);
        clock.changePosition(poX, poY);
    }


    /**
     * Gives each main skeleton its own AnimationState, through which the listeners added in the
     * constructor receive its events.
     */
    private UIAdSpineGraphic createMainComponentSpine(String filename) {
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(filename);
        Skeleton skeleton = new Skeleton(skeletonData);

        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        AnimationState animationState = new AnimationState(animationStateData);

        String[] animationNames = {"animation"};
        Animation animation1 = skeletonData.findAnimation(animationNames[0]);
        Animation[] animations = {animation1};
        UIAdSpineGraphic spine = new UIAdSpineGraphic(skeleton, animations,
                game.getSkeletonRenderer(), animationNames, animationState);

        return spine;
    }


    /**
     * Advances only the current part's fade and copies its alpha onto every component of that
     * part; hidden parts are not touched.
     */
    public void update(float deltaTime) {
        super.update(deltaTime);
        animators[currentIndex].act(deltaTime);

        Array<UiObject> subParts = components.get(currentIndex);
        int size = subParts.size;
        for (int i = 0; i < size; i++) {
            subParts.get(i).setAlpha(animators[currentIndex].getColor().a);
        }
    }
}
