/*
 * Fills an NPC's three request slots. A new request, either random or for a given item and
 * quantity, is built by the game's RequestFactory, stored in the first empty slot and reported to
 * the action handler.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import zenlavia.com.playday.farmGame.FarmGame;

public class RequestGenerator
{

	private FarmGame game;

	public RequestGenerator(FarmGame game) {
		this.game = game;
	}

	public void setRequest(NpcRequest[] reqs, String characterModelId)
	{
	    setRequest(reqs, characterModelId, null, 0);
	}

	/**
	 * Only the first three slots are scanned. If none is null, idx stays 0 and slot 0 is replaced.
	 */
	public void setRequest(NpcRequest[] reqs, String characterModelId, String item_id, int quantity)
	{
		int lv = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();

		int idx = 0;
		for (int i = 0; i < 3; i++)
		{
			if (reqs[i] == null)
			{
				idx = i;
				break;
			}

		}

        if(item_id == null){
            reqs[idx] = game.getRequestFactory().randomRequest(lv, characterModelId);
        }
        else{
            reqs[idx] = game.getRequestFactory().getHardCodeRequest(lv, characterModelId, item_id, quantity);
        }

		game.getActionHandler().insertCreateRequestAction(reqs[idx]);
	}

	/**
	 * Stores an existing request in the first empty slot of the player's request array, without
	 * recording an action. If all three slots are filled, the request is not stored.
	 */
	public void setRequest(NpcRequest req)
	{
		NpcRequest[] reqs = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
		for (int i = 0; i < 3; i++)
		{
			if (reqs[i] == null)
			{
				reqs[i] = req;
				break;
			}
		}
	}

}
