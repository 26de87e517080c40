/*
 * Creates, tracks and saves three NPCs and a postman in the player's own world. NPC numbers 0 to 2
 * (JOHN, DICKEY, PETER) index both the preference keys in npcs and the NpcSituation records.
 * initialSetting must load those records before resetNpc, update or any situation getter runs.
 * update is called with frame time and checks every five seconds whether one NPC may appear, based
 * on level and cooldown. It then checks whether a postman should bring a letter or a compensation
 * gift box. Only one postman is out at a time: hasSendOutPostman blocks new ones until
 * setHasSendOutPostman(false) clears it.
 */
package calnoNia.character.npc;

import com.amazonaws.com.google.gson.Gson;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.GiftBox;
import calnoNia.building.SpecialGiftBox;
import calnoNia.building.dataHolder.NpcRequest;

import service.PlayerInformationHolder;

import tool.GeneralTool;
import tool.MapVersionControl;

public class NpcManager {
	/**
	 * These indices address npcs, NpcAppearLevel and npcSituations, so their order must match
	 * those arrays.
	 */
	public static final int JOHN = 0;
	public static final int DICKEY = 1;
	public static final int PETER = 2;
	public static final int POSTMAIN = 10;
	public static final String sent_letter_time_id = "sent_letter_time";
			
	private FarmGame game;

	private Gson gson;
	private String[] npcs = {"John", "Dickey", "Peter"};
	/**
	 * Minimum player level for each NPC index: John 7, Dickey 4, Peter 9.
	 */
	private int[] NpcAppearLevel = {7, 4, 9};
	/**
	 * 14 minutes (840,000 ms) that an NPC must stay away after disappearing before update may
	 * bring it back.
	 */
	private int npcAppearInterval = 60000 * 14; //unit : ms
	private float checkNpcDuration = 5; //unit : sec
	/**
	 * update adds frame deltas here and runs its checks once the total reaches 5 seconds.
	 */
	private float checkNpcTimer = 0;
	
	private John john;
	private Dickey dickey;
	private Peter peter;
	private final int postmanUnlockLevel = 15;
	/**
	 * Guards every postman creation; sentTime caches the last letter-sending time read from
	 * preferences.
	 */
	private boolean hasSendOutPostman = false;
	private long sentTime = 0;
	private Postman currentPostman = null;
	
	private NpcSituation[] npcSituations;  //persisted data
	
	public NpcManager(FarmGame game) {
		this.game = game;
		gson = new Gson();
		// The slots stay null until loadNpcSituation fills them, so methods that read a situation
		// must not run before initialSetting.
		npcSituations = new NpcSituation[3];
		
		for (int i = 0; i < npcs.length; i ++) {
			npcSituations[i] = null;
		}
	} 
	
	/**
	 * Loads every situation and recreates only the NPCs that were present when last saved.
	 */
	public void initialSetting() {
		loadNpcSituation();
		for (int i = 0; i < npcs.length; i ++) {
			if (npcSituations[i].isAppeared) {
				createNpc(i);
			}
		}
	}
	
	/**
	 * Rebuilds the NPCs that have appeared from the in-memory situations and clears any postman,
	 * so a new one may be sent.
	 */
	public void resetNpc() {
		for (int i = 0; i < npcs.length; i ++) {
			if (npcSituations[i].isAppeared) {
				createNpc(i);
			}
		}
		currentPostman = null;
		hasSendOutPostman = false;
		sentTime = 0;
	}
	
	private void loadNpcSituation() {
		for (int i = 0; i < npcs.length; i ++) {
			// Each NPC's record is a JSON string stored under its name; a missing or empty value
			// falls back to the tutorial manager's situation at the same index.
			String data = game.getSharedPreference().getSharePreferencesStringValue(npcs[i]);
			
			try {
				if (data == null || data.equals("")) 
					npcSituations[i] = game.getGameManager().getTutorialManager().getNpcSituations()[i];
				else {
					npcSituations[i] = gson.fromJson(data, NpcSituation.class);
					GeneralTool.println("Npc situation(" + npcs[i] + ") : " + data);
				}
			} catch (Exception e) {
				// JSON that can't be parsed yields null, which the check below replaces with a
				// default record, so after loading no slot is null.
				npcSituations[i] = null;
			}
			
			if (npcSituations[i] == null ) {
				npcSituations[i] = new NpcSituation();
			}
		}
	}

	public Postman getCurrentPostman() {
		return currentPostman;
	}

	public void setHasSendOutPostman(boolean hasSendOutPostman) {
		// Clearing the flag also drops currentPostman, which lets the next createPostman or
		// createPostmanForCL call go ahead.
		this.hasSendOutPostman = hasSendOutPostman;
		if (!hasSendOutPostman) {
			currentPostman = null;
		}
	}
	
	public boolean hasSendOutPostman() {
		return hasSendOutPostman;
	}
	
	public void createPostman(int workType, int boxType, String itemId, int quantity) {
		createPostman(workType, boxType, itemId, quantity, null, 0);
	}
	
	//workType 0 sends a postman without a gift box; any other type places a gift box and registers a mystery package claim
	public void createPostman(int workType, int boxType, String itemId, int quantity, String mystery_package_id, int adiustCardNum) {
		// Ignored while a postman is out, so a repeated call can't create a second postman or
		// register a second claim.
		if (!hasSendOutPostman) {
			Postman postman = null;
			if (workType == 0) {
				MapVersionControl mapVersionControl = game.getMapVersionControl();
				int adjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
				int adjustY = mapVersionControl.getNonUserWorldObjectAdjustY();
				// Postmen appear at world point (3239, 3403), shifted by the map version's x and y
				// adjustment.
				postman = new Postman(game, adjustX + 3239, adjustY + 3403, workType, boxType, null, null);
			} else {
				MapVersionControl mapVersionControl = game.getMapVersionControl();
				int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
				int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
				int adjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
				int adjustY = mapVersionControl.getNonUserWorldObjectAdjustY();
				
				// The request id is the user id followed by the current milliseconds, e.g. user 42
				// at 1000 gives "421000"; it ties the gift box to the claim registered below.
				String request_id = GameSetting.user_id + "" + System.currentTimeMillis();
				// The gift box is placed on tile (adjustR+42, adjustC+35) before the postman that
				// carries it is created.
				GiftBox giftBox = (GiftBox) game.getObjectSetupHelper().setupDeadTypeObject(66, adjustR + 42, adjustC + 35, false, false, false);
				giftBox.setBoxData(itemId, quantity, boxType, request_id);
				postman = new Postman(game, adjustX + 3239, adjustY + 3403, workType, boxType, giftBox, null);
												
				// The claim reuses the gift box's request id and pairs it with the user id
				// followed by "-farm" and the card count argument.
				game.getActionHandler().insertClaimMysteryPackage(request_id, mystery_package_id, GameSetting.user_id + "-farm", 
						adiustCardNum);
			}
			game.getWorldCreater().getWorld().addObject(postman, false);
			
			currentPostman = postman;
			hasSendOutPostman = true;
		}
	}
	
	/**
	 * Sends a postman with a SpecialGiftBox on tile (adjustR+37, adjustC+36), filled from a
	 * compensation request; it passes work type 1 and box type 0 and registers no claim here.
	 */
	public void createPostmanForCL(NpcRequest request) {
		if (!hasSendOutPostman) {
			MapVersionControl mapVersionControl = game.getMapVersionControl();
			int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
			int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
			int adjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
			int adjustY = mapVersionControl.getNonUserWorldObjectAdjustY();
			
			SpecialGiftBox giftBox = (SpecialGiftBox) game.getObjectSetupHelper().setupDeadTypeObject(67, adjustR + 37, adjustC + 36, false, false, false);
			giftBox.setBoxData(request.request_id, request.quantity, request.character_model_id);
			Postman postman = new Postman(game, adjustX + 3239, adjustY + 3403, 1, 0, null, giftBox);
			game.getWorldCreater().getWorld().addObject(postman, false);
			currentPostman = postman;
			hasSendOutPostman = true;
		}
	}
	
	public void createNpc(int npcNo) {
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
		int adjustY = mapVersionControl.getNonUserWorldObjectAdjustY();
		switch (npcNo) {
			case JOHN : 
				john = new John(game, adjustX + 3335, adjustY + 3355);
				// Until John's tutorial is passed, a tap on him starts the greeting and naming
				// flow instead of the request menu.
				if (npcSituations[npcNo].isPassTutorialSession) 	
					john.setGeneralTouchHandler();
				else
					john.setTutorialTouchHandler();
				// isAppeared is still true when initialSetting or resetNpc restores an NPC, so it
				// is placed directly; a fresh appearance from update takes the else path.
				if (npcSituations[npcNo].isAppeared)
					john.setToTargetPosition();
				else if (npcSituations[npcNo].isPassTutorialSession) {
					NpcRequest request = null;
					NpcRequest[] requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
					// Scans the first three request slots, so the requests array needs at least
					// three entries; null slots are skipped.
					for (int i = 0; i < 3; i ++) {
						if (requests[i] != null && requests[i].character_model_id.equals(john.get_character_model_id())) {
							request = requests[i];
							break;
						}
					}
					if (request == null)
						game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), john.get_character_model_id());
				}
				
				// requests is declared here but is in scope for the whole switch block, so the
				// later cases assign it without declaring it again.
				NpcRequest[] requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
				for (int i = 0; i < 3; i ++) {
					if (requests[i] != null && requests[i].character_model_id.equals(john.get_character_model_id())) {
						// Shows the wanted item of the first request that belongs to this NPC, if
						// there is one.
						john.setItemMessageBox(requests[i].item_id);
						break;
					}
				}
				
				game.getWorldCreater().getWorld().addObject(john, false);
				break;
			case DICKEY : 
				dickey = new Dickey(game, adjustX + 3239, adjustY + 3403);
				// Dickey has no tutorial handler, and a fresh appearance always makes sure he has
				// a request.
				dickey.setGeneralTouchHandler();
				if (!npcSituations[npcNo].isAppeared) {
					NpcRequest request = null;
					requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
					for (int i = 0; i < 3; i ++) {
						if (requests[i] != null && requests[i].character_model_id.equals(dickey.get_character_model_id())) {
							request = requests[i];
							break;
						}
					}
					if (request == null)
						game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), dickey.get_character_model_id());
				} else
					dickey.setToTargetPosition();
				
				requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
				for (int i = 0; i < 3; i ++) {
					if (requests[i] != null && requests[i].character_model_id.equals(dickey.get_character_model_id())) {
						dickey.setItemMessageBox(requests[i].item_id);
						break;
					}
				}
				
				game.getWorldCreater().getWorld().addObject(dickey, false);
				break;
			case PETER : 
				peter = new Peter(game, adjustX + 3431, adjustY + 3307);
				if (npcSituations[npcNo].isPassTutorialSession)
					peter.setGeneralTouchHandler();
				else
					peter.setTutorialTouchHandler();
				if (npcSituations[npcNo].isAppeared)
					peter.setToTargetPosition();
				else if (npcSituations[npcNo].isPassTutorialSession) {
					NpcRequest request = null;
					requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
					for (int i = 0; i < 3; i ++) {
						if (requests[i] != null && requests[i].character_model_id.equals(peter.get_character_model_id())) {
							request = requests[i];
							break;
						}
					}
					if (request == null)
						game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), peter.get_character_model_id());
				}
				
				requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
				for (int i = 0; i < 3; i ++) {
					if (requests[i] != null && requests[i].character_model_id.equals(peter.get_character_model_id())) {
						peter.setItemMessageBox(requests[i].item_id);
						break;
					}
				}
				
				game.getWorldCreater().getWorld().addObject(peter, false);
				break;
		}
		
		// Marked after the switch, so update skips this NPC in later checks.
		npcSituations[npcNo].isAppeared = true;
	}
	
	public Npc getNpc(int npcNo) {
		// Returns null for an NPC that isn't currently created or for an unknown number.
		Npc temp = null;
		switch (npcNo) {
			case JOHN : 
				temp = john;
				break;
			case DICKEY : 
				temp = dickey;
				break;
			case PETER : 
				temp = peter;
				break;
		}
		
		return temp;
	}
	
	public void disapperNpc(int npcNo) {
		npcSituations[npcNo].isAppeared = false;
		// This timestamp starts the 14-minute cooldown that update checks before creating this NPC
		// again.
		npcSituations[npcNo].disappearTimeStamp = FarmGame.currentTimeMillis();
		
		switch (npcNo) {
			case JOHN : 
				john = null;
				break;
			case DICKEY : 
				dickey = null;
				break;
			case PETER : 
				peter = null;
				break;
		}
	}
	
	public NpcSituation getNpcSituation(int npcNo) {
		return npcSituations[npcNo];
	}
	
	public NpcSituation[] getNpcSituations() {
		return npcSituations;
	}

	public void saveNpcSituation() {
		// Writes each non-null situation back as JSON under the same name key that
		// loadNpcSituation reads.
		for (int i = 0; i < npcs.length; i ++) {
			if (npcSituations[i] != null) {
				String data = gson.toJson(npcSituations[i]);
				game.getSharedPreference().editSharePreferences(npcs[i], data);
			}
		}
	}
	
	private void update_postmant_sendLetter(float delta) {
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		// Letters go out only from level 15; the compensation gift boxes below don't depend on
		// level.
		if (playerInformationHolder.getLevel() >= postmanUnlockLevel) {
			if (!hasSendOutPostman && playerInformationHolder.getNonDeliveredLetters().size() > 0) {
				// sentTime is read from preferences only while it is still 0.
				if (sentTime == 0)
					sentTime = game.getSharedPreference().getSharePreferencesLongValue(sent_letter_time_id);
				
				// More than 86,400,000 ms (24 hours) must pass; e.g. a letter sent at time T
				// allows the next one at T + 86,400,001.
				if (FarmGame.currentTimeMillis() - sentTime > 86400000) { 			//sent over 24 hours ago
					createPostman(0, 0, null, 0);
					sentTime = FarmGame.currentTimeMillis();
					game.getSharedPreference().editSharePreferences(sent_letter_time_id, sentTime); 
				}
			}
			
			// Delivered letters are passed to the gift menu on every check while there are any.
			if (playerInformationHolder.getDeliveredLetters().size() > 0) 
				game.getUiCreater().getGiftMenu().setLetterDatas(playerInformationHolder.getDeliveredLetters());
		}
		
		// Checked after the letter branch, so a letter postman sent in the same pass makes the
		// compensation wait; a pending special gift box also blocks another one.
		if (!hasSendOutPostman && playerInformationHolder.getCompensationRequests().size > 0 && !playerInformationHolder.hasPendingSpecialGiftBox()) {
			NpcRequest request = playerInformationHolder.getCompensationRequests().pop();
			createPostmanForCL(request);
		}
	}
	
	public void update(float delta) {
		checkNpcTimer += delta;
		// The timer isn't reset while the player is away from their own world, so the check runs
		// on the first frame back.
		if (checkNpcTimer < checkNpcDuration || !game.getMessageHandler().isOwnWorld())
			return;
		
		checkNpcTimer = 0;
		int user_level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		for (int i = 0; i < npcs.length; i ++) {
			 // The break lets at most one NPC appear per check, lowest index first; e.g. at level
			 // 8 with both absent, John (7) appears now and Dickey (4) five seconds later. A
			 // disappearTimeStamp of 0 always passes the cooldown.
			 if (user_level >= NpcAppearLevel[i] && !npcSituations[i].isAppeared && 
					 FarmGame.currentTimeMillis() - npcSituations[i].disappearTimeStamp >= npcAppearInterval) {
				 createNpc(i);
				 break;
			 }
		}
		
		// Postman logic runs after the NPC checks, at the same 5-second pace.
		update_postmant_sendLetter(delta);
	}
}
