/*
 * A dialog that reports a cost in coins: a title bar, the message, a framed info area, and a coin
 * amount with its icon, all on the ConfirmDialog background. setMessage chooses these contents,
 * setCoin writes the amount and centers it beside the icon, and setTitle sets the bar's text. No
 * confirm or cancel button is added by this class.
 */
package zenlavia.com.playday.uiObject.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class ConstructConfirmDialog extends ConfirmDialog
{
	private TitleBar titleBar;
	private LabelWrapper coinLabelWrap;

	private GraphicItem coinGraphic, inforHolderG;

	public ConstructConfirmDialog(final FarmGame game, int xReferStage, int yReferStage)
	{
		super(game, xReferStage, yReferStage);
		basicSetting();
	}

	private void basicSetting()
	{
		super.game.getLabelManager().getOutlineLabel(48, Color.WHITE).setText(super.game.getResourceBundleHandler().getString("normalPhase.notEnoughResource") + "!");
		titleBar = new TitleBar(super.game);
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), ConfirmDialog.DIALOGWIDTH), 560, 0, 0);

		coinGraphic = new GraphicItem(super.game, 530, 270);
		coinGraphic.setupGraphic(super.game.getGraphicManager().getAltas(69).createSprite("icon_coin"));

		coinLabelWrap = new LabelWrapper(super.game, super.game.getLabelManager().getOutlineLabel(48, Color.WHITE), 0, 0);
		// This first position uses the label's width before any text or size is set; setCoin
		// recomputes both x positions.
		coinLabelWrap.setPosition((int) coinGraphic.getPoX() - coinLabelWrap.getWidth() - 10, coinGraphic.getPoY() + 20, 0, 0);
		coinLabelWrap.setSize(200, 60);
		coinLabelWrap.setLabelAlignment(Align.right);


		inforHolderG = new GraphicItem(super.game, 0, 0);
		inforHolderG.setupGraphic(new MyNinePatch(super.game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20));
		inforHolderG.setSize(840, 170);
		inforHolderG.setPosition(UIUtil.getCenterX(inforHolderG.getWidth(), ConfirmDialog.DIALOGWIDTH), 236, 0, 0);
	}


	/**
	 * Both parts are centered as one block across the dialog. For a 100-wide label and an 80-wide
	 * icon, startX = (950 - 180) * 0.5 = 385, the label is placed at 385 and the icon at 385 + 100
	 * + 20 = 505.
	 */
	public void setCoin(int coin)
	{
		coinLabelWrap.setText(coin + "");

		int width = coinLabelWrap.getWidth() + coinGraphic.getWidth();
		int startX = (int) ((getWidth() - width) * 0.5f);

		coinLabelWrap.setPoX(startX);
		coinGraphic.setPoX(startX + coinLabelWrap.getWidth() + 20);
	}


	/**
	 * Unlike the base version, the text is not fitted or moved, and the panel gets the title, the
	 * info frame and the coin items before the close button.
	 */
	@Override
	public void setMessage(String msg)
	{
		messageWra.setText(msg);
		backgroundPanel.makeItEmpty();
		backgroundPanel.addUiObject(titleBar);
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(inforHolderG);
		backgroundPanel.addUiObject(coinGraphic);
		backgroundPanel.addUiObject(coinLabelWrap);
		backgroundPanel.addUiObject(closeButton);
	}

	public void setTitle(String title)
	{
		titleBar.setTitle(title);
	}
}
