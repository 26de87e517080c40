/*
 * Shows a not-enough-resource dialog with a title bar, the shared message, and a coin amount drawn
 * as a number beside a coin icon inside a nine-patch info box. setMessage rebuilds the panel with
 * all of these plus the close button, and setCoin recentres the number and icon after the amount
 * changes.
 */
package uiObject.dialog;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import service.LabelManager;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.TitleBar;

public class ConstructConfirmDialog extends ConfirmDialog {

    private TitleBar titleBar;
    private GraphicItem coinGraphic;
    private LabelWrapper coinLabelWrap;
    private GraphicItem inforHolderG;

    public ConstructConfirmDialog(FarmGame game, int x, int y) {
        super(game, x, y);
        basicSetting();
    }

    private void basicSetting(){

        ShadowLabel titleLabel = game.getLabelManager().getLabel(true, 100, Color.WHITE);
        titleLabel.setText(game.getResourceBundleHandler().getString("normalPhase.notEnoughResource") + "!");

        titleBar = new TitleBar(game);
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), DIALOGWIDTH), 560, 0, 0);

        coinGraphic = new GraphicItem(game, 470, 290);
        coinGraphic.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_coin"));

        ShadowLabel coinLabel = game.getLabelManager().getLabel(false,100,LabelManager.defaultColor);
        // The label starts 160 left of the icon's x, but setCoin overwrites both x positions.
        coinLabelWrap = new LabelWrapper(game, coinLabel, (int)coinGraphic.getPoX() - 160, 320);

        inforHolderG = new GraphicItem(game,0,0);
        inforHolderG.setupGraphic(
                new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"),20,20,20,20));
        // The box spans y 236 to 436, which holds the coin row placed at y 290 and 320.
        inforHolderG.setSize(840,200);
        inforHolderG.setPosition(UIUtil.getCenterX(inforHolderG.getWidth(), DIALOGWIDTH), 236, 0, 0);

    }

    public void setTitle(String s){
        titleBar.setTitle(s);
    }

    /**
     * Centres the number and icon as a pair across the dialog width, leaving the gap out of
     * totalWidth. With a label 100 wide and an icon 80 wide, x = (950-180)/2 = 385 and the icon
     * goes to 100+385+20 = 505.
     */
    public void setCoin(int i){
        coinLabelWrap.getLabel().setText(""+i);

        int gap = 20;
        int totalWidth = coinLabelWrap.getWidth() + coinGraphic.getWidth();
        int x = (int) ((getWidth() - totalWidth) * 0.5f);

        coinLabelWrap.setPoX(x);
        coinGraphic.setPoX(coinLabelWrap.getWidth() + x + gap);
    }

    @Override
    public void setMessage(String s){
        messageWra.setText(s);
        // Emptying the panel removes buttons too, so callers add confirm or cancel after this.
        backgroundPanel.makeItEmpty();
        backgroundPanel.addUiObject(titleBar);
        backgroundPanel.addUiObject(messageWra);
        backgroundPanel.addUiObject(inforHolderG);
        backgroundPanel.addUiObject(coinGraphic);
        backgroundPanel.addUiObject(coinLabelWrap);
        backgroundPanel.addUiObject(closeButton);
    }

}
