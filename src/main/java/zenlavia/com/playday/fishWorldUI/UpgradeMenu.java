/*
 * A confirm dialog that tells the player a resource is short. It shows a title bar, a nine-patch
 * info panel, the message, a coin amount beside a coin icon, and a plus graphic. The constructor
 * only builds these pieces; setMessage places them on the background panel, and setCoin and
 * setTitle fill in their values. Centering uses a fixed dialog width of 950.
 */
package zenlavia.com.playday.fishWorldUI;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.dialog.ConfirmDialog;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class UpgradeMenu extends ConfirmDialog {

    public UpgradeMenu(FarmGame g, int width, int height) {
        super(g, width, height);
        basicSetting();
    }

    private GraphicItem inforHolderG, pluG, coinGraphic;
    private TitleBar titleBar;
    private LabelWrapper coinLabelWrap;

    private void basicSetting() {
        game.getLabelManager().getOutlineLabel(48, Color.WHITE)
                .setText(game.getResourceBundleHandler().getString("normalPhase.notEnoughResource") + "!");

        titleBar = new TitleBar(game);
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), 950f), 560, 0, 0);

        coinGraphic = new GraphicItem(game, 470, 120);
        coinGraphic.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_coin"));

        OutlineLabel label = game.getLabelManager().getOutlineLabel(48);
        // The label starts 160 left of the coin icon, and setCoin later repositions both of them.
        coinLabelWrap = new LabelWrapper(game, label, ((int) coinGraphic.getPoX()) - 160, 140);
        coinLabelWrap.setSize(300, 60);
        coinLabelWrap.setTextBounding(true, true);
        coinLabelWrap.setLabelAlignment(16);

        pluG = new GraphicItem(game, 580, 280);
        pluG.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("plus"));

        inforHolderG = new GraphicItem(game, 0, 0);
        // A nine-patch with 20-unit borders, so the panel can stretch to 840 by 300 without
        // distorting its corners.
        inforHolderG.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20));
        inforHolderG.setSize(840, 300);
        inforHolderG.setPosition(UIUtil.getCenterX(inforHolderG.getWidth(), 950f), 110, 0, 0);
    }

    @Override
    public void addConfirmButton(LabelButton t) {
        // Centered in the 950 width using the dialog's buttonSize, and placed straight onto the
        // background panel.
        t.setPosition((950 - buttonSize) * 0.5f, 0, 0, 0);
        backgroundPanel.addUiObject(t);
    }

    /**
     * Centers the amount and the coin icon as a group. Example: width 950, label 300, icon 100
     * gives startX 265 and the icon at 265 + 300 + 20 = 585.
     */
    public void setCoin(int coin) {
        coinLabelWrap.setText(coin + "");

        int totalWidth = coinLabelWrap.getWidth() + 20 + coinGraphic.getWidth();
        int startX = (int) ((getWidth() - totalWidth) * 0.5f);

        coinLabelWrap.setPoX(startX);
        coinGraphic.setPoX(startX + coinLabelWrap.getWidth() + 20);
    }

    @Override
    public void setMessage(String text) {
        messageWra.setText(text);
        // The panel is rebuilt from empty on each call, so repeated calls do not stack duplicates,
        // and the close button goes in last. A button placed by addConfirmButton is not re-added
        // here, so add it after calling setMessage.
        backgroundPanel.makeItEmpty();
        backgroundPanel.addUiObject(titleBar);
        backgroundPanel.addUiObject(inforHolderG);
        backgroundPanel.addUiObject(messageWra);
        backgroundPanel.addUiObject(coinGraphic);
        backgroundPanel.addUiObject(pluG);
        backgroundPanel.addUiObject(coinLabelWrap);

        backgroundPanel.addUiObject(closeButton);
    }

    public void setTitle(String text) {
        titleBar.setTitle(text);
    }
}
