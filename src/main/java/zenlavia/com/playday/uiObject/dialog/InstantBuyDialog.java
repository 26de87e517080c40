/*
 * Offers to buy missing items with diamonds. setNeededItems lays the items out in a holder, stores
 * each item's price in reqDiamonds and their sum in currentReqTotalDia, and shows that sum on the
 * diamond button. confirmInstanBuyAction, or its gift-card variant, checks the player's diamonds
 * against the sum. If there are enough, it adds each item locally, deducts its price, sends an
 * action and records analytics. buyList and reqDiamonds are filled in the same order, so index i
 * of one belongs to item i of the other.
 */
package zenlavia.com.playday.uiObject.dialog;

import java.util.LinkedList;

import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.ActionHandler;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class InstantBuyDialog extends ConfirmDialog {

	/** title bar */
	private TitleBar titleBar;

	/** item holder */
	private UiObjectHolder itemHolder;

	/** item list which will be added to holder */
	private LinkedList<ItemThing> itemList = new LinkedList<ItemThing>();

	/** buy list */
	private LinkedList<ItemThing> buyList = new LinkedList<ItemThing>();

	/** diamond total count */
	private int currentReqTotalDia;

	/** current required diamond list */
	private Array<Integer> reqDiamonds = new Array<Integer>(6);

	/** diamond confirm buttone */
	private LongDiamondButton diamondConfirmButton;

	public InstantBuyDialog(FarmGame game, int xReferStage, int yReferStage) {
		super(game, xReferStage, yReferStage);

		setTitle();
		setItemHolder();
		setDiamondConfirmButton();

	}

	/**
	 * Sends one instant-buy action per item in buyList, each with an id of user id plus a short
	 * unique id; it changes no local data.
	 */
	private void sendAction() {
		for (ItemThing item : buyList) {
			game.getActionHandler().insertInstantBuy(
					GameSetting.user_id + GeneralTool.getShortUniqueId(),
					item.get_item_id(), item.getValue());
		}
	}
	
	/**
	 * Sends a single gift-card action for the first item in buyList only, with an id of user id
	 * plus the current time in milliseconds; LinkedList.getFirst throws NoSuchElementException
	 * when buyList is empty.
	 */
	private void sendAction_gitfCard(){
		ItemThing target = buyList.getFirst() ; 
		game.getActionHandler().insetInstantBuyGiftCard(
				GameSetting.user_id + System.currentTimeMillis(), target.get_item_id(), target.getValue());
	}

	private void setDiamondConfirmButton() {
		diamondConfirmButton = LongDiamondButton.createDiamondBt(game, 640,
				100, 1, 300);
		diamondConfirmButton.setDescription(game.getResourceBundleHandler()
				.getString("normalPhase.toStartAction"));
	}

	private void setItemHolder() {
		itemHolder = new UiObjectHolder(game, 55, 210, 8, 840, 200);
		itemHolder.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20));
	}

	private void setTitle() {
		titleBar = new TitleBar(game);
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 550f, 0f,
				0f);
		titleBar.setTitle(game.getResourceBundleHandler().getString(
				"normalPhase.notEnoughResource") + "!");
		backgroundPanel.addUiObject(titleBar);
	}

	public boolean confirmInstanBuyAction() {

		PlayerInformationHolder holder = game.getGameSystemDataHolder()
				.getPlayerInformationHolder();
		// When diamonds fall short of the whole total, nothing changes and the caller gets false.
		if (holder.isEnoughDiamond(currentReqTotalDia)) {
			
			ActionHandler aHandler = game.getActionHandler();
			int counter = 0;
			for (ItemThing item : buyList) {
				
				// record the temp number
				int tempNum = reqDiamonds.get(counter);
				boolean isStart = true ; 
				
				// Each item's local changes are bracketed by debug data, with the start flag true
				// before them and false after.
				aHandler.setActionDebugData(isStart, item.get_item_id(), true) ;
				
				// adjust local data
				holder.addItemAmount(item.get_item_id(), item.getValue(), false);
				// Deducts only this item's price, so across the loop the deductions add up to the
				// currentReqTotalDia checked above.
				holder.adjustDiamond(-tempNum);
				
				isStart = false ;
				aHandler.setActionDebugData(isStart, item.get_item_id(), true);
				
				// send action
				aHandler.insertInstantBuy(
						GameSetting.user_id + GeneralTool.getShortUniqueId(),
						item.get_item_id(), item.getValue());
				
				// counter keeps the reqDiamonds index in step with the buyList iteration.
				counter++ ;
			
				/**  analytics: record instant buy event */
				game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(item.get_item_id(), "instant_buy", tempNum, game.getDataTrackHelper().updateEventUserProperty());
				
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	public boolean confirmInstantBuyGiftCardAction(){
		
		PlayerInformationHolder holder = game.getGameSystemDataHolder()
				.getPlayerInformationHolder();
		
		if (holder.isEnoughDiamond(currentReqTotalDia)) {
			
			ActionHandler aHandler = game.getActionHandler();
			int counter = 0;
			// Same as the normal purchase, except analytics records a fixed "gift_card".
			for (ItemThing item : buyList) {
				
				// record the temp number
				int tempNum = reqDiamonds.get(counter);
				boolean isStart = true ; 
				
				aHandler.setActionDebugData(isStart, item.get_item_id(), true) ;
				
				// adjust local data
				holder.addItemAmount(item.get_item_id(), item.getValue(), false);
				holder.adjustDiamond(-tempNum);
				
				isStart = false ;
				aHandler.setActionDebugData(isStart, item.get_item_id(), true);
				
				// send action
				aHandler.insetInstantBuyGiftCard(
						GameSetting.user_id + GeneralTool.getShortUniqueId(), item.get_item_id(), item.getValue());
				
				counter++ ;
				
				
				/**  analytics: record instant buy gift card event */
				game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("gift_card", "instant_buy",  tempNum, game.getDataTrackHelper().updateEventUserProperty());
			}
			
			return true;
		} else {
			return false;
		}
	}

	public TransUiObjectHolder getDiamondConfirmButton() {
		return diamondConfirmButton;
	}

	@Override
	public void setMessage(String message) {

		messageWra.setText(message);
		backgroundPanel.makeItEmpty();
		backgroundPanel.addUiObject(titleBar);
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(closeButton);
		backgroundPanel.addUiObject(itemHolder);

	}

	public void setNeededItems(ItemThing thing) {

		// clear the list
		itemList.clear();

		// This overload clears the itemList field, so only the given item is shown; in the list
		// overload the parameter shadows that field.
		itemList.add(thing);

		setNeededItems(itemList);
	}

	public void setNeededItems(LinkedList<ItemThing> itemList) {

		final int ITEM_SIZE = 160 ;
		final int ITEM_GAP = 9 ;
		final int LIMIT = 5 ;
		
		// calculate offset
		int offsetX = (int) ((itemHolder.getWidth() - itemList.size() * (ITEM_SIZE + ITEM_GAP) + (itemList.size() - 1) * 0) * 0.5f);

		// offsetX above centres one row. For example, a holder width of 840 and 2 items give (840
		// - 2 * 169) * 0.5 = 251; the (size - 1) * 0 term adds nothing.
		itemHolder.clear();
		buyList.clear();
		reqDiamonds.clear();

		// Totals and lists from a previous call are reset before refilling, so repeated calls do
		// not accumulate.
		currentReqTotalDia = 0;
		int column = 0;
		for (ItemThing thing : itemList) {

			// Price is quantity times the per-unit instant-buy diamond price; for example, 3 units
			// at 4 diamonds add 12 to the total.
			int diamond = thing.getValue()
					* game.getGameSystemDataHolder().getWorldInforHolder()
							.getInstantBuyDiamond(thing.get_item_id());

			reqDiamonds.add(diamond);
			currentReqTotalDia += diamond;

			/* set label */
			thing.setLabelType(LabelManager.CARTOON_FONT_36DOL);
			thing.setLabel(thing.getValue() + "");
			thing.setLabelPoReferGraphic(84, -10);

			// x steps 169 per column (160 size plus 9 gap) from offsetX, at y 25 inside the
			// holder.
			itemHolder.addUiObject(thing, offsetX + column * (ITEM_SIZE + ITEM_GAP),
					25);
			
			// counter shift
			if (++column >= LIMIT) {
				column = 0;
			}

			buyList.add(thing);
		}

		/* set diamond button */
		diamondConfirmButton.setDiamondNum(currentReqTotalDia);
		// Centred horizontally in a 950-unit width, at y 50.
		diamondConfirmButton.setPosition(
				(950 - diamondConfirmButton.getWidth()) * 0.5f, 50f, 0f, 0f);

		// setMessage rebuilds the panel without this button, so setMessage must run before
		// setNeededItems or the button is removed.
		backgroundPanel.addUiObject(diamondConfirmButton);
	}

}
