/*
 * Confirm dialog for buying an item with diamonds. openWithData sets the price, picture and
 * quantity, and stores the fields the button reads. A click first checks the diamond balance and
 * then the storage room. On success it spends the diamonds and adds the items. It plays a
 * production animation from the item's screen position, records the purchase, sets the headline
 * count to 1, updates the newspaper and closes the gray layer. With too few diamonds it closes the
 * menu and opens the diamond menu; with full storage it shows a warning.
 */
package uiObject.menu;

import farmGame.FarmGame;

import service.LabelManager;
import service.PlayerInformationHolder;

import uiObject.LabelWrapper;
import uiObject.UIUtil;
import uiObject.dialog.ConfirmDialog;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TitleBar;

public class SpecialSaleConfirmMenu extends ConfirmDialog {
	private LongDiamondButton diamondConfirmButton;
	private GraphicItem item;
	private TitleBar titleBar;
	
	private LabelWrapper quantityLabelWrap;
	
	private String itemId;
	private int quantity;
	private int cost;

	public SpecialSaleConfirmMenu(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		
		titleBar = new TitleBar(game);
 		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 
 				550, 0, 0);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.news.headline.title"));
		backgroundPanel.addUiObject(titleBar);
		
		diamondConfirmButton = LongDiamondButton.createDiamondBt(game, 480, 100, 1);
		diamondConfirmButton.setDescription(game.getResourceBundleHandler()
				.getString("ui.news.headline.purchase.confirm"));
		// Centers the button across a 950-unit width.
		diamondConfirmButton.setPosition((950 - diamondConfirmButton.getWidth()) * 0.5f, 50, 0, 0);
		
		diamondConfirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondConfirmButton) {

			@Override
			public void click() {
				PlayerInformationHolder pihr = game.getGameSystemDataHolder().getPlayerInformationHolder();
				if (pihr.getDiamondNum() >= cost) {
					if (!pihr.isStorageFull(itemId, quantity)) {
					
						// The screen start point is the item's position plus this dialog's screen
						// offset, taken before the purchase changes anything.
						int initialX = (int) (item.getPoX() + xReferScreen);
						int initialY = (int) (item.getPoY() + yReferScreen);
						
						pihr.adjustDiamond(-cost);
						pihr.addItemAmount(itemId, quantity, true);
						game.getTweenEffectTool().addProductionAnimationUI(2000, 
								initialX, initialY, itemId, quantity);
						game.getActionHandler().insertConsumeHeadLineAction(itemId, quantity);
						pihr.setHeadLineCount(1);
						
						game.getUiCreater().getNewspaper().turnSpecialSaleNews(false, true);
						game.getUiCreater().getGrayLayer().close();
					} else {
						game.getUiCreater().getTopLayer()
							.showWarningMessage("notEnoughCapacity", "");
					}
				} else {
					game.getUiCreater().closeMenu();
					game.getUiCreater().getDiamondMenu().open();
				}
			}
			
		});
		backgroundPanel.addUiObject(diamondConfirmButton);
		
		item = new GraphicItem(game, 0, 0);
		// Initial picture only; openWithData swaps in the region of the chosen item.
		item.setupGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
		item.setPosition(UIUtil.getCenterX(item.getWidth(), this.getWidth()), 290, 0, 0);
		backgroundPanel.addUiObject(item);
		
		messageWra.setText(game.getResourceBundleHandler().getString("ui.news.headline.purchase"));
		messageWra.setPosition(UIUtil.getCenterX(messageWra.getWidth(), this.getWidth()), 400, 0, 0);
		backgroundPanel.addUiObject(messageWra);
		
		quantityLabelWrap = new LabelWrapper(game, 
				game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor), 0, 0);
		// The quantity label sits 50 right of and 50 below the item's position.
		quantityLabelWrap.setPosition(item.getPoX() + 50, item.getPoY() - 50, 0, 0);
		backgroundPanel.addUiObject(quantityLabelWrap);
		
		backgroundPanel.addUiObject(closeButton);
	}
	
	/**
	 * Must run before any click, because click reads the itemId, quantity and cost stored here.
	 */
	public void openWithData(String itemId, int quantity, int cost) {
		this.diamondConfirmButton.setDiamondNum(cost);
		this.item.getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(itemId));
		this.quantityLabelWrap.setText(Integer.toString(quantity));
		
		this.itemId = itemId;
		this.quantity = quantity;
		this.cost = cost;
		
		open();
	}

}
