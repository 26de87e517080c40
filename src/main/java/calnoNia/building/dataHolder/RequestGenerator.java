/*
 * Fills NPC request slots. The first overload puts a new random request from the game's
 * RequestFactory into the first empty slot of the given array and queues a create-request action
 * for it. The second overload places an existing request into the first empty slot of the player's
 * request array. Both look at only the first three slots.
 */
package calnoNia.building.dataHolder;

import farmGame.FarmGame;

public class RequestGenerator {
	
	private FarmGame game;
	
	
	public RequestGenerator(FarmGame game) {
		this.game = game;
		
	}


	public void setRequest(NpcRequest[] requests, String character_model_id) {

		int user_level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();

		// If none of the three slots is null, index stays 0 and slot 0 is overwritten.
		int index = 0;
		for(int i = 0; i < 3 ; ++i) {
			if(requests[i] == null) {
				index = i;
				break;
			}
		}

		requests[index] = game.getRequestFactory().randomRequest(user_level, character_model_id);

		
		game.getActionHandler().insertCreateRequestAction(requests[index]);

	}

	public void setRequest(NpcRequest request) {
		NpcRequest[] requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();

		// If all three slots are taken, the request is not stored.
		for(int i = 0; i < 3 ; ++i) {
			if(requests[i] == null) {
				requests[i] = request;
				break;
			}
		}
		

	}



}
