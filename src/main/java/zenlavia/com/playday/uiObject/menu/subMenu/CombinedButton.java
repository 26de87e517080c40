/*
 * Builds a round action button (add or speed-up) joined to a bar that shows a diamond count,
 * placed below the button or to its right. The factory creates the label and bar, setButtonGrapgic
 * adds the button graphic as child 0 and the bar as child 1, and updateStructure resizes the whole
 * from those two children whenever the count changes. ComEventHandler can require a second tap
 * before a click: the first tap arms the button, makes it pulse and shows a warning, using static
 * state shared by every handler.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.BoundUiObjectHolder;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class CombinedButton extends TransUiObjectHolder {
    public static final int MIDDLE_BOTTOM = 0;
    public static final int MIDDLE_LEFT = 1;
    private int type = MIDDLE_BOTTOM;
    private GraphicItem baseButton;
    private LabelWrapper diaMondLabelWrap;
    private int diamondNum = 0;

    /**
     * Always passes bound type 2 and a 130 by 130 size to the parent.
     */
    private CombinedButton(FarmGame game, int x, int y, int boundType, int width, int height, int type) {
        super(game, x, y, 2, 130, 130);
        this.type = type;
        setCanTransform(true);
        setIsButton(true);
    }

    public static CombinedButton createAddCombinedBt(FarmGame game, int type) {
        return createCombinedBt(game, type, game.getGraphicManager().getAltas(69).createSprite("button_add"));
    }

    /**
     * The label is wrapped in a 50 by 60 box inside a holder with the diamond bar background, and
     * the given sprite is shrunk to 69 by 69 before being added.
     */
    private static CombinedButton createCombinedBt(FarmGame game, int type, Sprite graphic) {
        CombinedButton button = new CombinedButton(game, 0, 0, 2, 0, 0, type);
        OutlineLabel label = game.getLabelManager().getOutlineLabel(32, Color.WHITE);
        LabelWrapper diaMondLabelWrap = new LabelWrapper(game, label, 0, 0);
        diaMondLabelWrap.setLabelAlignment(1);
        diaMondLabelWrap.setSize(50, 60);

        BoundUiObjectHolder holder = new BoundUiObjectHolder(game, 0, 0, 1, 0, 0);
        holder.setupBackgroundGraphic(game.getGraphicManager().getAltas(69).findRegion("ui-blankbarWithDia"), 20, 58, 0, 0);
        holder.setHolderHeadTailGap(15, 52);

        holder.addUiObject(diaMondLabelWrap, 0, 0);

        graphic.setSize(69f, 69f);
        button.setButtonGrapgic(graphic, holder, diaMondLabelWrap);
        return button;
    }

    public static CombinedButton createSpeedUpCombinedBt(FarmGame game, int type) {
        return createCombinedBt(game, type, game.getGraphicManager().getAltas(69).createSprite("button_speedup"));
    }


    private void setButtonGrapgic(Sprite graphic, BoundUiObjectHolder holder, LabelWrapper diaMondLabelWrap) {
        this.diaMondLabelWrap = diaMondLabelWrap;
        baseButton = new GraphicItem(game, 0, 0);
        baseButton.setupGraphic(graphic);
        baseButton.setSize(100, 100);
        this.addUiObject(baseButton, 0, 0);
        this.addUiObject(holder, 0, 0);

        // Bottom layout lifts the button 45 units so the bar fits beneath it; side layout overlaps
        // the bar 5 units into the button and centers the 50-high bar on it, which is 25 for a
        // 100-high button.
        if (type == MIDDLE_BOTTOM) {
            getUiObject(0).setPoY(45);
        } else {
            getUiObject(1).setPoX(getUiObject(0).getWidth() - 5);
            getUiObject(1).setPoY((int) ((baseButton.getHeight() - 50) * 0.5f));
        }
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    /**
     * When the number's text is wider than its box, the box is widened to the text width and the
     * text is set again so it is laid out in the new width; the button is then resized to fit.
     */
    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
        diaMondLabelWrap.setText(Integer.toString(this.diamondNum));
        if (diaMondLabelWrap.getLabel().getTextBoundWidth() > diaMondLabelWrap.getWidth()) {
            diaMondLabelWrap.setSize((int) diaMondLabelWrap.getLabel().getTextBoundWidth(), 60);
            diaMondLabelWrap.setText(Integer.toString(this.diamondNum));
        }

        updateStructure();
    }

    /**
     * Pulses while focused: state 0 shrinks the scale by 0.5 per second down to 0.85, darkening
     * the tint to the same gray value, then state 1 grows it back to exactly 1 and starts over, so
     * each half lasts about 0.3 seconds.
     */
    @Override
    protected void setFocusEffect(float delta) {
        float speedRatio = 0.5f;
        if (focusState == 0) {
            if (scaleX > 0.85f) {
                scaleX -= speedRatio * delta;
                scaleY -= speedRatio * delta;
                baseButton.getGraphic().setColor(scaleX, scaleX, scaleX, 1);
            } else {
                focusState = 1;
            }
        } else if (focusState == 1) {
            if (scaleX < 1f) {
                scaleX += speedRatio * delta;
                scaleY += speedRatio * delta;
                if (scaleX > 1) {
                    baseButton.getGraphic().setColor(1, 1, 1, 1);
                } else {
                    baseButton.getGraphic().setColor(scaleX, scaleX, scaleX, 1);
                }
            } else {
                focusState = 0;
                scaleX = 1f;
                scaleY = 1f;
                baseButton.getGraphic().setColor(scaleX, scaleX, scaleX, 1);
            }
        }
    }

    /**
     * Any focus change restarts the pulse from full size and white, and the pulse only runs while
     * the button is focused.
     */
    @Override
    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
        focusState = 0;
        scaleX = scaleY = 1f;
        baseButton.getGraphic().setColor(1f, 1f, 1f, 1f);
        if (this.isFocus) {
            isTransforming = true;
        } else {
            isTransforming = false;
        }
    }

    @Override
    public void updateStructure() {
        super.updateStructure();
        // The exact class is compared, so a subclass of BoundUiObjectHolder in slot 1 is not
        // restructured here.
        if (getUiObject(1) != null && getUiObject(1).getClass() == BoundUiObjectHolder.class) {
            ((BoundUiObjectHolder) getUiObject(1)).updateStructure();
        }

        // Bottom layout takes the bar's width and centers the button over it, so a 120-wide bar
        // and a 100-wide button give the button poX 10; side layout adds the two widths.
        if (type == MIDDLE_BOTTOM) {
            this.setSize(getUiObject(1).getWidth(), this.getHeight());
            getUiObject(0).setPoX((int) ((this.getWidth() - getUiObject(0).getWidth()) * 0.5f));
        } else {
            this.setSize(getUiObject(0).getWidth() + getUiObject(1).getWidth(), this.getHeight());
        }

    }

    /**
     * Touch handler that only calls click() on a release inside the button, and only once
     * isCanClick allows it.
     */
    public static class ComEventHandler extends EventHandler {
        private TransUiObjectHolder bt;
        private FarmGame game;

        /**
         * Static, so only one button across all handlers can be waiting for its second tap at a
         * time.
         */
        private static int clickCount = 0;
        private static TransUiObjectHolder currentClickBt = null;

        public ComEventHandler(FarmGame game, TransUiObjectHolder bt) {
            this.game = game;
            this.bt = bt;
        }

        /**
         * With the double-tap setting off every tap clicks; otherwise a tap on the armed button
         * clicks and disarms it, and a tap on any other button arms that one instead and returns
         * false.
         */
        public static boolean isCanClick(FarmGame game, TransUiObjectHolder bt) {
            if (!GameSetting.isFunctionEnable[GameSetting.doubleTapDiaFUNIndex]) {
                return true;
            }
            if (bt == currentClickBt && clickCount >= 1) {
                reset();
                return true;
            } else {
                set(bt);
                // The warning appears horizontally centered on the button and 100 units up from
                // its position, adding the parent offsets to the button's own.
                int tarWarningX = (int) (bt.getParentX() + bt.getParentX_local() + bt.getPoX() + bt.getWidth() * 0.5f);
                int tarWarningY = (int) (bt.getParentY() + bt.getParentY_local() + bt.getPoY()) + 100;
                game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("warning.doubleClick"), tarWarningX, tarWarningY);
                game.getUiCreater().getTopLayer().setWarningLabelData(1f, 120);

                return false;
            }
        }

        public static void reset() {
            if (currentClickBt != null) {
                currentClickBt.setIsFocus(false);
            }
            currentClickBt = null;
            clickCount = 0;
        }


        /**
         * Disarms the previous button first, which stops its focus pulse.
         */
        public static void set(TransUiObjectHolder bt) {
            reset();
            currentClickBt = bt;
            clickCount = 1;
            bt.setIsFocus(true);
        }


        @Override
        public boolean handleDrag(int x, int y) {
            bt.defaultHandleDrag(x, y);
            return true;
        }

        @Override
        public boolean handleTouchDown(int x, int y) {
            bt.defaultHandleTouchDown(x, y);
            return true;
        }

        @Override
        public boolean handleTouchUp(int x, int y) {
            // The state is reset to touched-out on every release, whether or not a click happened.
            if (bt.getState() == TOUCHIN_STATE) {
                if (isCanClick(game, bt)) {
                    click();
                }
            }
            bt.setState(TOUCHOUT_STATE);
            return true;
        }

        /**
         * Empty here, so a click has an effect only when a subclass overrides this method.
         */
        public void click() {
        }
    }


}
