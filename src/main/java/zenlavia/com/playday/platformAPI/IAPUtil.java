/*
 * In-app purchase contract: initPurchaseManagerManager binds it to the FarmGame,
 * initiatePurchaseRequest starts a purchase from a product id and returns a String, and
 * handlePendingPurchase takes a float delta time.
 */
package zenlavia.com.playday.platformAPI;

import zenlavia.com.playday.farmGame.FarmGame;

public interface IAPUtil {

	void dispose();

	void consumeItem(String finalOrderId, int type, String payload,  String signature);

	void checkPrePurchase();

	boolean hasAdditionalOffer();

	String initiatePurchaseRequest(String productId);

	void initPurchaseManagerManager(FarmGame farmGame);

	void handlePendingPurchase(float delta);

	String getPrice(String productId);
}
