/*
 * Handles the game-side effects of an in-app purchase. sendPaymentAction starts a
 * SendAndFetchThread to report the purchase and adds the package's item list for special-sale
 * SKUs. handleActionResponse gives the player coins, diamonds, a mine unlock or sale rewards,
 * depending on the SKU. actionCallbackMethods passes the result code on to consumeItem and clears
 * the pending state of the purchase menus.
 */
package zenlavia.com.playday.server;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.calnoNia.building.dataHolder.ServerResponse;
import zenlavia.com.playday.tool.DiscountManager;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.SpecialSalePackageManager;
import zenlavia.com.playday.uiObject.UiCreater;

public class PaymentActionHelper
{

	private FarmGame game;

	public PaymentActionHelper(FarmGame game)
	{
		this.game = game;
	}

	/**
	 * Codes 200 and 0 both count as success and are changed to 0; for example, 200 becomes 0
	 * before it reaches consumeItem and is returned. Any other code passes through unchanged.
	 */
	public int actionCallbackMethods(ServerResponse actionResponse, PaymentData paymentData,
			String purchaseToken, String payLoad)
	{
		int code = actionResponse.code;
		if ((code == 200 || code == 0) && paymentData != null)
		{
			code = 0;
		}
		game.getIAPUtil().consumeItem(paymentData.payment_sku_id, code, purchaseToken, payLoad);
		UiCreater uiCreater = game.getUiCreater();
		uiCreater.getDiamondMenu().setIsPending(false);
		uiCreater.getMoneyMenu().setIsPending(false);
		// Menus fetched with false may be null and are then skipped; the diamond and money menus
		// are cleared every time.
		if (uiCreater.getDiscountMenu(false) != null)
		{
			uiCreater.getDiscountMenu(false).setIsPending(false);
		}
		if (uiCreater.getHalloweenMenu() != null)
		{
			uiCreater.getHalloweenMenu().setIsPending(false);
		}
		if (uiCreater.getUnlockDiamondMineMenu(false) != null)
		{
			uiCreater.getUnlockDiamondMineMenu(false).setIsPending(false);
		}
		if (uiCreater.getSpecialSalePackageMenu(false) != null)
		{
			uiCreater.getSpecialSalePackageMenu(false).setIsPending(false);
		}
		// The processing message closes only after every menu's pending flag has been cleared.
		uiCreater.getTopLayer().closeProcessingMessage();
		return code;
	}

	/**
	 * Only a success code with payment data present changes the player's state; any other response
	 * is ignored.
	 */
	public void handleActionResponse(ServerResponse actionResponse, PaymentData paymentData)
	{
		int code = actionResponse.code;
		if ((code == 200 || code == 0) && paymentData != null)
		{

			if (paymentData.type.equals("coin"))
			{
				game.getUiCreater().getMoneyMenu().addMoney(paymentData.itemAmount);
			}
			else
			{
				DiscountManager discountManager = game.getGameManager().getDiscountManager();
				SpecialSalePackageManager specialSalePackageManager = game.getGameManager()
						.getSpecialSalePackageManager();
				// The order of checks matters: the "gemmine" substring wins over membership in the
				// discount and special-sale sets, and plain diamond packs are the fallback.
				if (paymentData.payment_sku_id.contains("gemmine"))
				{
					game.getUiCreater().getUnlockDiamondMineMenu(true)
							.unlockDiamondMine(paymentData.payment_sku_id);
					game.getUiCreater().getPlayerUiInformation().disableDiamondMineDiscountButton();
				}
				else if (discountManager.isSkuInDiscountSkuSet(paymentData.payment_sku_id))
				{
					game.getUiCreater().getPlayerUiInformation().disableDiscountButton();
					game.getGameManager().getDiscountManager().paymentSuccessCallback(paymentData.payment_sku_id);

					// Discount purchases still add diamonds, together with the world object ids
					// from the response.
					game.getUiCreater().getDiamondMenu().addDiamond(paymentData.itemAmount, actionResponse.world_object_model_id,
							actionResponse.world_object_id);

					game.getUiCreater().getGrayLayer().close();
				}
				else if (specialSalePackageManager.isSkuInSpecialSaleSet(paymentData.payment_sku_id))
				{
					game.getUiCreater().getPlayerUiInformation().disableSpecialSaleButton();
					// Special-sale purchases add no diamonds here; the sale manager's success
					// callback receives the SKU instead.
					game.getGameManager().getSpecialSalePackageManager().paymentSuccessCallback(paymentData.payment_sku_id);

					game.getUiCreater().getGrayLayer().close();
				}
				else
				{
					game.getUiCreater().getDiamondMenu().addDiamond(paymentData.itemAmount, actionResponse.world_object_model_id,
							actionResponse.world_object_id);
				}
			}
		}
	}

	/**
	 * actionType, tail and the user fields are passed to the thread unchanged; when isPrintDebug
	 * is on, the device id and user token are printed.
	 */
	public void sendPaymentAction(String paymentSku, int actionType, String userid, String deviceId,
			String userToken, int tail)
	{
		if (GameSetting.isPrintDebug)
		{
			GeneralTool.println("Payment information: " + deviceId);
			GeneralTool.println("Payment information: " + userToken);
		}
		SpecialSalePackageManager specialSalePackageManager = game.getGameManager()
				.getSpecialSalePackageManager();
		if (specialSalePackageManager.isSkuInSpecialSaleSet(paymentSku))
		{
			// The item string holds the special-sale manager's current result items and is sent
			// along with the action.
			String itemString = specialSalePackageManager.getResultItemsInString();
			new SendAndFetchThread(game, actionType, userid, deviceId, userToken, tail, itemString).start();
		}
		else
		{
			new SendAndFetchThread(game, actionType, userid, deviceId, userToken, tail).start();
		}

	}

}
