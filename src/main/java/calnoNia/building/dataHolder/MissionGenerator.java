/*
 * Builds trunk orders and train cargo entries, either drawn fresh from the mission factory or
 * rebuilt from saved values. Fresh orders pick fixed, ordinary or metal orders by player level,
 * with metal orders taking ticket packages in sequence from the list given to set_reward_ticket.
 * Each Mission gets pooled display items on a fixed grid, and creation or replacement is reported
 * to the action handler.
 */
package calnoNia.building.dataHolder;

import farmGame.FarmGame;
import farmGame.GameSetting;

import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.TaskMenu;

public class MissionGenerator {
	/**
	 * Length of the ticket package cycle; the pointer wraps to zero on reaching it, so the package
	 * array needs this many entries.
	 */
	public static int max_order_pointer = 100;
	private FarmGame game;
	private int numOfHolderName = 10;
	private String[] holderNames, reward_ticket_packages;
	/**
	 * Offsets for at most five requirement slots, three on the top row and two below.
	 */
	private int[][] reqItemLocation = { { 0, 0 }, { 136, 0 }, { 272, 0 },
			{ 0, -140 }, { 136, -140 } };
	private int reward_ticket_pointer = 0;
	/**
	 * Shared by all instances so ids made within the same millisecond still differ.
	 */
	private static long last_mission_id_time = 0;
	private final int metalOrderLevel = 24;

	public MissionGenerator(FarmGame game) {
		this.game = game;
		String name = "ui.order.holder-";

		holderNames = new String[numOfHolderName];
		// Keys use two digits: index 0 reads "ui.order.holder-01.name", index 9 reads
		// "ui.order.holder-10.name".
		for (int i = 0; i < numOfHolderName; i++) {
			if (i < 9) {
				holderNames[i] = game.getResourceBundleHandler().getString(
						name + "0" + (i + 1) + ".name");
			} else {
				holderNames[i] = game.getResourceBundleHandler().getString(
						name + (i + 1) + ".name");
			}
		}
	}

	/**
	 * Maps a 1-based id to a name: "3" gives holderNames[2]. An unparsable id keeps index 0 and
	 * returns the first name; "0" or "11" returns "School".
	 */
	public String getHolderName(String id) {
		int index = 0;

		try {
			index = Integer.parseInt(id) - 1;
		} catch (Exception e) {
		}

		if (index < 0 || index >= numOfHolderName) {
			return "School";
		}

		return holderNames[index];
	}

	/**
	 * Has to be called before setMission can draw a metal order, since that branch reads this
	 * array.
	 */
	public void set_reward_ticket(String[] reward_ticket_packages,
			int reward_ticket_pointer) {
		this.reward_ticket_packages = reward_ticket_packages;
		this.reward_ticket_pointer = reward_ticket_pointer;
	}

	/**
	 * set up a new mission
	 * 
	 * @param missions
	 * @param taskMenu
	 * @param index
	 */
	public void setMission(Mission[] missions, TaskMenu taskMenu, int index) {
		TempMission order;
		int user_level = game.getGameSystemDataHolder()
				.getPlayerInformationHolder().getLevel();
		String reward_ticket_package = null;
		NonDragableItem reqItem;
		TempItem tempItem;
		int num, xOffset, yOffset;
		boolean mustHave;

		// Levels 4 and 5 always get the factory's fixed order for that level.
		if (user_level == 4 || user_level == 5) {
			order = game.getMissionFactory().getFakeSetMission(user_level);
		} else if (user_level < metalOrderLevel) {
			order = game.getMissionFactory().randTrunkMission(user_level);
			// Redraws until the order is non-null and passes isGoodMission.
			while (order == null || !order.isGoodMission()) {
				order = game.getMissionFactory().randTrunkMission(user_level);
			}
		} else {
			// random mission
			mustHave = true;
			// A metal order is forced when no current mission is metal; otherwise one comes only
			// when Math.random() exceeds 0.88, about 12% of the time.
			for (Mission mission : missions) {
				if (mission != null && mission.isMetalMission()) {
					mustHave = false;
					break;
				}
			}

			if (mustHave || Math.random() > 0.88f) {
				// After each use the pointer wraps, 99 becoming 0, so this fails only when
				// set_reward_ticket passed 100 or more.
				if (reward_ticket_pointer < max_order_pointer) {
					order = game.getMissionFactory().randMetalMission(
							user_level);
					reward_ticket_package = reward_ticket_packages[reward_ticket_pointer];

					reward_ticket_pointer++;
					reward_ticket_pointer %= max_order_pointer;
				} else {
					order = game.getMissionFactory().randTrunkMission(
							user_level);
					while (order == null || !order.isGoodMission()) {
						order = game.getMissionFactory().randTrunkMission(
								user_level);
					}
				}
			} else {
				order = game.getMissionFactory().randTrunkMission(user_level);
				while (order == null || !order.isGoodMission()) {
					order = game.getMissionFactory().randTrunkMission(
							user_level);
				}
			}
		}

		missions[index] = new Mission(game);
		num = order.getNumberOfItem();
		xOffset = game.getUiCreater().getOrderMenu().getReqItemStartX();
		yOffset = game.getUiCreater().getOrderMenu().getReqItemStartY();

		// Each requirement gets a 150x150 item at its grid offset plus the menu start, and a
		// TempItem copy of id, quantity, coin and exp for getBonus.
		for (int i = 0; i < num; i++) {
			reqItem = game.getItemPool().getNonDragableItem(
					game.getGameSystemDataHolder().getPlayerInformationHolder()
							.getItemGraphicNo(order.getItemList().get(i).getId()),
					reqItemLocation[i][0] + xOffset,
					reqItemLocation[i][1] + yOffset, order.getItemList().get(i).getId());
			reqItem.setValue(order.getItemList().get(i).getQuantity());
			reqItem.setSize(150, 150);

			tempItem = new TempItem();
			tempItem.setId(order.getItemList().get(i).getId());
			tempItem.setQuantity(order.getItemList().get(i).getQuantity());
			tempItem.setCoin(order.getItemList().get(i).getCoin());
			tempItem.setExp(order.getItemList().get(i).getExp());

			missions[index].addReq(reqItem, tempItem);
		}

		missions[index].set_reward((int) order.getTotalCoin(), (int) order.getTotalExp());
		// generate a unique order id
		long missionIdTime = Math.max(System.currentTimeMillis(),
				last_mission_id_time + 1);
		// Two calls in the same millisecond t give t and t+1; the id is the user id followed by
		// that number.
		last_mission_id_time = missionIdTime;
		missions[index].set_mission_id(GameSetting.user_id
				+ missionIdTime + "");

		// Random holder id from 1 to 10, the range getHolderName resolves.
		missions[index].set_mission_holder_model_id((int) (Math.random() * numOfHolderName) + 1 + "");
		missions[index].set_position(index);
		missions[index].set_level_when_create(game.getGameSystemDataHolder()
				.getPlayerInformationHolder().getLevel());

		// Only the metal branch sets a package, so only those orders get a ticket and the metal
		// flag.
		if (reward_ticket_package != null) {
			missions[index].set_reward_ticket_package(reward_ticket_package);
			missions[index].setIsMetalMission(true);
		}

		taskMenu.setTaskInfo((int) order.getTotalCoin(), (int) order.getTotalExp(),
				missions[index].isMetalMission());
		game.getActionHandler().insertCreateMissionAction(missions[index]);
	}

	/**
	 * Rebuilds a stored mission. A negative index or zero trash timestamp gives a live order,
	 * handed to the trunk as the finished task when the index is negative. Otherwise the slot gets
	 * a trash placeholder holding only its id, and its reuse time is set to the timestamp.
	 * tempItems needs itemNum entries.
	 */
	public void setMission(String mission_id, String mission_holder_model_id,
			int reward_coin, int reward_exp, String reward_ticket, int index,
			int itemNum, TempItem[] tempItems, long trash_end_timestamp, int level_when_create) {
		long reuseTime;
		Mission mission = new Mission(game);
		NonDragableItem reqItem;
		int xOffset, yOffset, i;

		mission.set_level_when_create(level_when_create);

		if (index < 0 || trash_end_timestamp == 0) {
			xOffset = game.getUiCreater().getOrderMenu().getReqItemStartX();
			yOffset = game.getUiCreater().getOrderMenu().getReqItemStartY();

			for (i = 0; i < itemNum; i++) {
				reqItem = game
						.getItemPool()
						.getNonDragableItem(
								game.getGameSystemDataHolder()
										.getPlayerInformationHolder()
										.getItemGraphicNo(tempItems[i].getId()),
								reqItemLocation[i][0] + xOffset,
								reqItemLocation[i][1] + yOffset, tempItems[i].getId());
				reqItem.setValue(tempItems[i].getQuantity());
				reqItem.setSize(150, 150);

				mission.addReq(reqItem, tempItems[i]);
			}

			mission.set_reward(reward_coin, reward_exp);

			// A non-empty ticket marks the order metal and is stored as given, not derived from a
			// package.
			if (!reward_ticket.equals("")) {
				mission.set_reward_ticket(reward_ticket);
				mission.setIsMetalMission(true);
			}

			mission.set_mission_id(mission_id);
			mission.set_mission_holder_model_id(mission_holder_model_id);
			mission.set_position(index);

			// An occupied slot first has a delete action queued for its stored mission id.
			if (index >= 0) {
				if (game.getGameSystemDataHolder().getPlayerInformationHolder()
						.getTrunkMissions()[index] != null) {
					game.getActionHandler().insertDeleteMissionAction(
							game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.getTrunkMissions()[index].get_mission_id());
				}

				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.getTrunkMissions()[index] = mission;
				game.getUiCreater()
						.getOrderMenu()
						.getTaskMenu(index)
						.setTaskInfo(reward_coin, reward_exp, mission.isMetalMission());
			} else {
				game.getWorldCreater().getTrunk().setFinishTask(mission);
			}
		} else {
			reuseTime = trash_end_timestamp;

			game.getGameSystemDataHolder().getPlayerInformationHolder()
					.setTrunkMisionSlotReuseTime(index, reuseTime);
			mission.set_mission_id(mission_id);
			mission.setIsTrash(true);

			if (game.getGameSystemDataHolder().getPlayerInformationHolder()
					.getTrunkMissions()[index] != null) {
				game.getActionHandler().insertDeleteMissionAction(
						game.getGameSystemDataHolder()
								.getPlayerInformationHolder()
								.getTrunkMissions()[index].get_mission_id());
			}

			game.getGameSystemDataHolder().getPlayerInformationHolder()
					.getTrunkMissions()[index] = mission;
		}
	}

	/**
	 * Fills missionNumPerItem entries for each of three factory orders: with 2 per item, indexes
	 * 0-1 use orders[0], 2-3 orders[1], 4-5 orders[2]. Each entry takes its order's first item and
	 * a cargo id of user id, "000" and the index, and is registered before one create-cargo action
	 * is queued.
	 */
	public void setTrainMission(TrainMission[] trainMissions,
			int missionNumPerItem, boolean isInstantCall) {
		int user_level = game.getGameSystemDataHolder()
				.getPlayerInformationHolder().getLevel();
		TempMission[] orders = game.getMissionFactory().randTrainMission(
				user_level);
		int missionNum = missionNumPerItem * 3;
		TempMission order;

		for (int i = 0; i < missionNum; i++) {
			order = orders[i / missionNumPerItem];
			trainMissions[i] = new TrainMission();
			trainMissions[i].cargo_id = GameSetting.user_id + "000" + i;
			trainMissions[i].item_id = order.getItemList().get(0).getId();
			trainMissions[i].quantity = order.getItemList().get(0).getQuantity();
			trainMissions[i].reward_coin = (int) order.getTotalCoin();
			trainMissions[i].reward_exp = (int) order.getTotalExp();
			trainMissions[i].score = order.getScore();
			trainMissions[i].marked = 0;
			trainMissions[i].helper_facebook_id = "";
			game.getActionHandler().addCargoData(trainMissions[i]);
		}

		game.getActionHandler().insertCreateCargoAction(isInstantCall, game.getMissionFactory().getNextTrainThreeItems());
	}

	/**
	 * Stores a restored cargo entry at index without queuing any action.
	 */
	public void setTrainMission(TrainMission trainMission, int index) {
		game.getGameSystemDataHolder().getPlayerInformationHolder()
				.getTrainMissions()[index] = trainMission;
	}

	public void setFriendTrainMission(TrainMission trainMission, int index) {
		game.getGameSystemDataHolder().getPlayerInformationHolder()
				.getFriendTrainMissions()[index] = trainMission;
	}
}
