/*
 * Presents an item icon the player can press, drag and release. Touch down enlarges it and plays a
 * tap sound, drag moves it under the finger, and touch up shrinks it and snaps it back to the rest
 * position set by changePosition. The parent UI object gets drag and release only once the finger
 * has moved far enough. In count mode, draw reads the player's item amount each frame; at zero it
 * can show a grayed icon with a diamond button that buys one unit at once. Locked items draw
 * grayed and don't move.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.BoundUiObjectHolder;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.SwipeSlashDrawer;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;

public class DragableItem extends ItemThing {
    /**
     * Both holders are created only by setCountInforHolder, setupDiamondButton or
     * setIsShowDiamondInNone. Draw dereferences the count holder and countLabelWrap in count mode
     * or when isLockShowCount is set, so setCountInforHolder must run first.
     */
    private BoundUiObjectHolder itemCountInforHolder = null;
    private BoundUiObjectHolder diamondButton = null;

    private LabelWrapper countLabelWrap;

    private Sprite arrow;
    private boolean isShowDiamondInNone = false;
    /**
     * Rest position recorded by changePosition; resetPosition returns the graphic here after a
     * drag.
     */
    private float previousPoX, previousPoY;

    /**
     * Last count written to the label; starting at -1 makes the first draw set the text unless the
     * amount is itself -1.
     */
    private int previousValue = -1;

    /**
     * While dragging, the count badge moves and the arrow is hidden.
     */
    private boolean isUnderDrag = false;
    /**
     * Gates forwarding drag and touch up to the parent; cleared on each touch down.
     */
    private boolean isDragEnoughDis = false;

    private SoundManager.FarmSound tapOnSound = null;

    private boolean isLockShowCount = false;
    
    /**
     * Static, so all instances share one drawer; it is created on the first setSwipeSlash(true)
     * and kept afterwards.
     */
    public static SwipeSlashDrawer swipeSlashDrawer;
    private boolean needDrawSwipeSlash = false;
    
    /**
     * Scratch vector shared by all instances for swipe coordinates.
     */
    private static Vector2 vec2 = new Vector2();

    public DragableItem(FarmGame game, int x, int y, int graphicNo, String itemKey) {
        super(game, x, y, graphicNo, itemKey);
        arrow = game.getGraphicManager().getAltas(71).createSprite("ui-btn-arrow");
        tapOnSound = SoundManager.FarmSound.TAP_MACHINEPRODUCT_ICON;
    }
    
    private void convertToScreenCoor(Vector2 vector, int x, int y){
    	// The coordinates are stored as given.
    	vector.set(x, y);
    }

    private void dragItem(float touchPoX, float touchPoY) {
        // Centers the graphic on the touch point.
        graphic.setPosition(touchPoX - graphic.getWidth() * 0.5f, touchPoY - graphic.getHeight() * 0.5f);
    }

    private void resetPosition() {
        graphic.setPosition(previousPoX, previousPoY);
    }

    /**
     * Builds the button shown over an empty item: a bar labelled with the instant-buy diamond
     * price for item_id, acting as a pressable button with its own touch handler.
     */
    private void setupDiamondButton() {
        diamondButton = new BoundUiObjectHolder(game, 0, 0, 1, 0, 0);
        diamondButton.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("ui-blankbarWithDia"), 20, 58, 0, 0);
        diamondButton.setHolderHeadTailGap(2, 50);

        LabelWrapper diamondText = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
        diamondText.setSize(60, 60);
        diamondText.setLabelAlignment(Align.center);
        diamondText.setText(game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(item_id) + "");

        diamondButton.addUiObject(diamondText, 0, 0);

        diamondButton.setCanTransform(true);

        diamondButton.setIsButton(true);

        diamondButton.setAdditionalH(30);

        diamondButton.addTouchHandler(new EventHandler() {

            @Override
            public boolean handleDrag(int touchPoX, int touchPoY) {
                // Tracks whether the finger is still over the button, so lifting it outside
                // cancels the purchase.
                if (diamondButton.testTouchInside(touchPoX, touchPoY)) {
                    diamondButton.setState(TransUiObjectHolder.TOUCHIN_STATE);
                } else {
                    diamondButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                }
                return true;
            }

            @Override
            public boolean handleTouchDown(int touchPoX, int touchPoY) {
                diamondButton.setState(TransUiObjectHolder.TOUCHIN_STATE);
                return true;
            }

            @Override
            public boolean handleTouchUp(int touchPoX, int touchPoY) {
                // Buys only when the touch ended inside; the state is reset to touch-out
                // afterwards in every case.
                if (diamondButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    int needDiamond = game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(item_id);
                    if (game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(needDiamond)) {
                        // The two debug-data calls bracket the diamond and item changes. The
                        // purchase is then recorded with an id built from GameSetting.user_id and
                        // the current time, and the diamond spend is tracked.
                        game.getActionHandler().setActionDebugData(true, item_id, true);
                        game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-needDiamond);
                        game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id, 1, false);
                        game.getActionHandler().setActionDebugData(false, item_id, true);

                        game.getActionHandler().insertInstantBuy(GameSetting.user_id + System.currentTimeMillis(), item_id, 1);
                        game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(
                                item_id,
                                "instant_buy",
                                needDiamond,
                                game.getDataTrackHelper().updateEventUserProperty()
                        );
                    } else {
                        // Without enough diamonds, the open menu closes and the diamond menu opens
                        // instead.
                        game.getUiCreater().closeMenu();
                        game.getUiCreater().getDiamondMenu().open();

                    }
                }
                diamondButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

        });
    }

    @Override
    public void changePosition(float changeX, float changeY) {
        // Items placed in world coordinates keep their graphic position. Otherwise the graphic
        // moves to the base position plus the offset, which also becomes the snap-back position.
        if (!isLocationReferWorld) {
            graphic.setPosition(poX + changeX, poY + changeY);
            previousPoX = poX + changeX;
            previousPoY = poY + changeY;
        }
        if (arrow != null) {
            // The arrow sits at a fixed offset from the graphic: a graphic at (100, 200) puts it
            // at (209.85, 215).
            arrow.setPosition(graphic.getX() + 109.85f, graphic.getY() + 15f);
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int button, int type) {

        // An empty item showing the diamond button gives that button the first chance at the
        // touch.
        if (value == 0 && isShowDiamondInNone) {
            TouchAble target = diamondButton.detectTouch(x, y, button, type);
            if (target != null) {
                return target;
            }
        }

        // Bounding-box test with inclusive edges, against the graphic's current position, which
        // moves during a drag.
        if (x >= graphic.getX() && x <= graphic.getX() + graphic.getWidth() && y >= graphic.getY() && y <= graphic.getY() + graphic.getHeight()) {
            return DragableItem.this;
        } else {
            return null;
        }
    }

    @Override
    public void draw(Batch batch, float interval) {
        if (isVisible) {
            if (!isLock()) {

                // The swipe drawer is drawn before the icon, so the icon appears over it.
                if (needDrawSwipeSlash) {
                    swipeSlashDrawer.draw(batch, interval);
                }
                if (inforType == 2) {
                    // The amount is reread from the player's data every frame, so the badge
                    // follows purchases and spending without any notification.
                    setValue(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id));
                    // At zero with diamonds enabled, the icon is drawn through the gray shader,
                    // the shader is cleared before the button is drawn, and neither badge nor
                    // arrow appears.
                    if (value <= 0 && isShowDiamondInNone) {
                        if (isShowDiamondInNone) {
                            diamondButton.setPosition(0, 0, graphic.getX() + 50.7f, graphic.getY() + 101.40f);
                            batch.setShader(game.getGrayColorShader());
                            graphic.draw(batch);
                            batch.setShader(null);
                            diamondButton.draw(batch, interval);
                        }
                        return;
                    }

                    // The label text is set only when the count changes, not every frame.
                    if (previousValue != value) {
                        countLabelWrap.setText(value + "");
                        previousValue = value;
                    }

                    // The badge sits to the left of the icon at rest and moves up and right while
                    // dragging: a graphic at (100, 200) gives (80, 284.5) at rest and (184.5, 419)
                    // under drag.
                    if (!isUnderDrag) {
                        itemCountInforHolder.setPosition(0, 0, graphic.getX() - 20, graphic.getY() + 84.5f);
                    } else {
                        itemCountInforHolder.setPosition(0, 0, graphic.getX() + 84.5f,
                                graphic.getY() + 84.5f * 2f + 50f);
                    }

                    graphic.draw(batch);

                    if (!isUnderDrag) {
                        arrow.draw(batch);
                    }

                    itemCountInforHolder.draw(batch, interval);
                } else {
                    graphic.draw(batch);
                    if (!isUnderDrag) {
                        arrow.draw(batch);
                    }
                }

            } else {
                // A locked item draws grayed with no arrow; its badge appears only when
                // isLockShowCount is set.
                batch.setShader(game.getGrayColorShader());
                graphic.draw(batch);
                batch.setShader(null);
                
                if (isLockShowCount) {
                    setValue(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id));
                    if (previousValue != value) {
                        countLabelWrap.setText(value + "");
                        previousValue = value;
                    }

                    itemCountInforHolder.setPosition(0, 0, graphic.getX() - 20, graphic.getY() + 84.5f);
                    itemCountInforHolder.draw(batch, interval);
                }
            }
        }
    }

    /**
     * Switches the item to count mode (inforType 2) and builds the badge, a bar background with a
     * centered count label, then the diamond button if requested.
     */
    public void setCountInforHolder(boolean isShowDiamondInNone) {
        setInforType(2);
        itemCountInforHolder = new BoundUiObjectHolder(game, 0, 0, 1, 46 , 38);
        itemCountInforHolder.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("ui-blankbar"), 30, 32, 0, 0);
        itemCountInforHolder.setHolderHeadTailGap(5, 5);
        OutlineLabel countLabelImage = game.getLabelManager().getOutlineLabel(32, Color.WHITE);
        countLabelWrap = new LabelWrapper(game, countLabelImage, 0, 0);
        countLabelWrap.setLabelAlignment(Align.center);
        countLabelWrap.setSize(80, 60);
        itemCountInforHolder.addUiObject(countLabelWrap, 20, 0);

        this.isShowDiamondInNone = isShowDiamondInNone;

        if (isShowDiamondInNone) {
            setupDiamondButton();
        }

    }

    @Override
    protected void setEventHandler() {
        final DragableItem self = this;
        addTouchHandler(new EventHandler() {

            @Override
            public boolean handleDrag(int touchPoX, int touchPoY) {
                // Registers this item as the dragged item on every drag event, not only on touch
                // down.
                game.getGameSystemDataHolder().setDragItem(self);
                if (!isLock()) {
                    // Empty items that show the diamond button do not move.
                    if (!(value == 0 && isShowDiamondInNone)) {
                        isUnderDrag = true;
                        // Compares the rest position with the touch point minus 80 on each axis.
                        // With previousPoX 200 and touch x 340, |200 - 260| = 60 > 50, so the drag
                        // counts. The flag then stays set until the next touch down.
                        if (Math.abs(previousPoX - (touchPoX - 80)) > 50 || Math.abs(previousPoY - (touchPoY - 80)) > 50) {
                            isDragEnoughDis = true;
                        }
                        dragItem(touchPoX, touchPoY);
                        // The parent gets drags only past the threshold, so small movements stay
                        // with the item.
                        if (uiParent != null && isDragEnoughDis) {
                            uiParent.handleDrag(touchPoX, touchPoY);
                        }

                        if (needDrawSwipeSlash) {
                            convertToScreenCoor(vec2,touchPoX, touchPoY);
                            swipeSlashDrawer.handleDrag((int)vec2.x, (int)vec2.y);
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean handleTouchDown(int touchPoX, int touchPoY) {
                // The state change is picked up by update, which calls changeSize while the state
                // isn't normal.
                setState(ENLARGE_STATE);

                game.getGameSystemDataHolder().setDragItem(self);

                // Touch down reaches the parent without any threshold, unlike drag and touch up.
                if (uiParent != null) {
                    uiParent.handleTouchDown(touchPoX, touchPoY);
                }

                isDragEnoughDis = false;
                game.getSoundManager().play(tapOnSound);

                if (needDrawSwipeSlash) {
                    convertToScreenCoor(vec2,touchPoX, touchPoY);
                    swipeSlashDrawer.handleTouchDown((int)vec2.x, (int)vec2.y);
                }
                return true;
            }

            @Override
            public boolean handleTouchUp(int touchPoX, int touchPoY) {
                setState(SHRINK_STATE);

                // Snaps back to the rest position whatever happened during the drag.
                resetPosition();

                isUnderDrag = false;
                // The parent sees the release while this item is still registered as the drag
                // item, which is cleared just after.
                if (uiParent != null && isDragEnoughDis) {
                    uiParent.handleTouchUp(touchPoX, touchPoY);
                }

                game.getGameSystemDataHolder().setDragItem(null);

                if (needDrawSwipeSlash) {
                    convertToScreenCoor(vec2, touchPoX, touchPoY);
                    swipeSlashDrawer.handleTouchUp((int)vec2.x, (int)vec2.y);
                }
                return true;
            }

        });
    }

    public void setIsLockShowCount(boolean value) {
        isLockShowCount = value;
    }

    public void setIsShowDiamondInNone(boolean isShowDiamondInNone) {
        this.isShowDiamondInNone = isShowDiamondInNone;
        // The diamond button is built once, the first time it is enabled.
        if (diamondButton == null && isShowDiamondInNone) {
            setupDiamondButton();
        }

    }

    public void setSwipeSlash(boolean b){
    	// Turning it off only stops this item from using the shared drawer; the drawer stays for
    	// other instances.
    	if (b && swipeSlashDrawer == null) {
            swipeSlashDrawer = new SwipeSlashDrawer(game, 0, 0);
        }
        needDrawSwipeSlash = b;
    }
    
    public void setTapOnSound(SoundManager.FarmSound tapOnSound) {
        this.tapOnSound = tapOnSound;
    }
    
    @Override
    public void update(float interval) {

        // A press state runs changeSize; otherwise a focused item that isn't being dragged shows
        // the focus effect.
        if (state != NORMAL_STATE) {
            changeSize(interval);
        } else if (isFocus && !isUnderDrag) {
            setFocusEffect(interval);
        }

        // The diamond button exists only once diamond display has been enabled.
        if (diamondButton != null) {
            diamondButton.update(interval);
        }

        // The shared drawer is updated only while this item has swipe drawing on.
        if (needDrawSwipeSlash) {
            swipeSlashDrawer.update(interval);
        }

    }

}
