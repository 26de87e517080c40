/*
 * Builds a hidden 400-by-400 modal menu with a scrollable two-column grid of language buttons,
 * where tapping a button switches the game's language by that button's index. open() marks the
 * menu to appear, shows the gray layer and closes the production and storage panels. update() then
 * drives showAppear, which grows the menu from half to full scale. detectTouch sends touches
 * inside the menu to the scroller panel in that panel's coordinates, and otherwise returns the
 * menu itself, so the menu absorbs any touch within its bounds. close() resets the animation step
 * and hides the menu.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;

public class LanguageSelectMenu extends Menu {
    public static final int MENUHEIGHT = 400;
    public static final int MENUWIDTH = 400;
    private int buttonGap;
    private int buttonHeight;
    private int buttonWidth;
    private TransUiObjectHolder[] selectionButtons;
    private Panel backgroundPanel;
    private Panel scrollerPanel;
    private ScrollPane scroller;

    private int languageNum;
    private float time, timeToAppear;
    private int appearingState;

    public LanguageSelectMenu(FarmGame g, int x, int y) {
        super(g, x, y);
        this.buttonWidth = 120;
        this.buttonHeight = 100;
        this.buttonGap = 20;
        languageNum = 4;
        this.appearingState = 0;
        this.timeToAppear = 0.5f;
        setVisible(false); //設定為初始不可被看見
        setWidth(400);
        setHeight(400);
        // The origin is the centre, so the scaling in showAppear grows the menu around its middle
        // rather than its corner.
        setOrigin(400 * 0.5f, 400 * 0.5f);

        //設置背景版子
        backgroundPanel = new Panel(this, 400, 400); //建立第一個Panel，大小跟MENUWIDTH,MENUHEIGHT一樣
        MyNinePatch bgDrawable = new MyNinePatch(g.getGraphicManager().getAltas(39).findRegion("dim"), 10, 10, 10
                , 10); //拿取背景的Drawable
        bgDrawable.setSize(400, 400);
        backgroundPanel.addBackgroundGraphic(bgDrawable); //把drawable放進背景
        scrollerPanel = new Panel(this, 320, 320); //建立第二個Panel，大小要比第一個Panel小
        scroller = new ScrollPane(scrollerPanel); //告訴scrollerPanel，畫面更新由哪個scroller控制
         scrollerPanel.setScroller(scroller);
        scroller.setWidth(320);
        scroller.setHeight(320);
        // 80 * 0.5 = 40 centres the 320-pixel scroller in the 400-pixel menu, leaving a 40-pixel
        // margin on each side.
        scroller.setPosition(80 * 0.5f, 80 * 0.5f);

        setupLanguageSelection(scrollerPanel);
        addActor(backgroundPanel);
        addActor(scroller);

        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int touchX, int touchY) { //不管三七二十一吃掉event
                return true;
            }
        });
    }

    /**
     * Called from open() so these panels are shut while the language menu is showing.
     */
    private void closeOpponent() {
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    public void close() {
        state = NEEDTODISAPPEAR_STATE;
        // Resetting to 0 makes the next open() rerun the scale-down setup step before the grow
        // animation.
        appearingState = 0;
        setVisible(false);
    }

    public TouchAble detectTouch(int touchX, int touchY, int pointer, int button) {
        // The bounds test uses the unscaled 400-by-400 size, whatever the current scale during the
        // appear animation.
        if (touchX >= this.getX() && touchX <= this.getX() + this.MENUWIDTH) {
            if (touchY >= this.getY() && touchY <= this.getY() + this.MENUHEIGHT) {
                // The point is shifted into scroller-panel space by subtracting the menu position
                // and the scroller's 40-pixel offset, so a touch at menu x + 50 reaches the panel
                // at x = 10.
                TouchAble touchAble = scrollerPanel.detectTouch((int) (touchX - this.getX() - scroller.getX()),
                        (int) (touchY - this.getY() - scroller.getY()), pointer, button);
                if (touchAble != null) {
                    return touchAble;
                } else {
                    return this;
                }
            }
        }
        return null;
    }

    public void open() {
        state = NEEDTOAPPEAR_STATE;
        setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);

        closeOpponent();
    }

    public void showAppear(float delta) {
        if (state == NEEDTOAPPEAR_STATE) {
            if (appearingState == 0) {
                appearingState = 1;
                // Starting time at half of timeToAppear makes scale = time / timeToAppear begin at
                // 0.5, matching setScale(0.5f). The grow therefore lasts 0.25 s: after a 0.1 s
                // frame, time is 0.35 and the scale is 0.7.
                time = timeToAppear * 0.5f;
                this.setScale(0.5f, 0.5f);
                adjustPosition();
            } else if (appearingState == 1) {
                time += delta;
                float scale = time / timeToAppear;
                this.setScale(scale, scale);
                if (time >= timeToAppear) {
                    appearingState = 0;
                    // Snaps to exactly 1, because the last delta can carry time past timeToAppear.
                    this.setScale(1f, 1f);
                    state = APPEAR_STATE;
                }
            }
        }
    }

    private void setupLanguageSelection(Panel panel) {
        int listX = 0;
        int listY = 0;

        selectionButtons = new TransUiObjectHolder[languageNum];
        for (int i = 0; i < selectionButtons.length; i++) {
            // A per-iteration final copy lets each anonymous handler capture its own button index.
            final int buttonIndex = i;
            // Buttons are laid out on a grid of 140-by-120 cells, so index 3 (listX 1, listY 1) is
            // placed at (140, 120).
            selectionButtons[i] = new TransUiObjectHolder(game, listX * (this.buttonWidth + this.buttonGap),
                    listY * (this.buttonHeight + this.buttonGap), 2, this.buttonWidth, this.buttonHeight);
            selectionButtons[i].setupBackgroundGraphic(game.getGraphicManager().getAltas(39).findRegion("dim"));
            selectionButtons[i].setIsButton(true);
            selectionButtons[i].setCanTransform(true);
            selectionButtons[i].addTouchHandler(
                    new EventHandler() {
                        public boolean handleTouchDown(int touchX, int touchY) {
                            selectionButtons[buttonIndex].defaultHandleTouchDown(touchX, touchY);
                            return true;
                        }

                        public boolean handleTouchUp(int touchX, int touchY) {
                            // The language is switched only if the touch is released while still
                            // in the touched-in state. The state is reset to touch-out afterwards
                            // in every case.
                            if (selectionButtons[buttonIndex].getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                                game.getResourceBundleHandler().switchLanguage(buttonIndex);
                            }
                            selectionButtons[buttonIndex].setState(TransUiObjectHolder.TOUCHOUT_STATE);
                            return true;
                        }

                        public boolean handleDrag(int touchX, int touchY) {
                            // Drag coordinates are made relative to the button's parent before the
                            // default drag handling runs.
                            selectionButtons[buttonIndex].defaultHandleDrag((int) (touchX - selectionButtons[buttonIndex].getParentX()),
                                    (int) (touchY - selectionButtons[buttonIndex].getParentY()));
                            return true;
                        }
                    });


            panel.addUiObject(selectionButtons[i]);

            listX++;
            // Wrapping after two buttons gives two columns, so the four languages form a 2-by-2
            // grid.
            if (listX >= 2) {
                listX = 0;
                listY++;
            }
        }
    }

    /**
     * The menu only animates while it is waiting to appear; once it reaches APPEAR_STATE this does
     * nothing.
     */
    public void update(float delta) {
        if (state == NEEDTOAPPEAR_STATE) {
            showAppear(delta);
        }
    }
}
