/*
 * Holds one order: parallel lists of pooled display items and their quantity and reward data, plus
 * rewards, id, slot and metal/trash flags. checkReq compares each requirement with the player's
 * stock and labels the items, getNeededItems lists the shortfall, and completeMission deducts the
 * required amounts. getBonus derives mastery bonuses from the extra data, and recycle returns the
 * display items to the pool.
 */
package calnoNia.building.dataHolder;

import farmGame.FarmGame;

import java.util.LinkedList;

import service.PlayerInformationHolder;

import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;

public class Mission {
	private String mission_id, mission_holder_model_id;
	private int reward_coin, reward_exp, level_when_create, position;
	private boolean isFullfill = false;
	private String reward_ticket = "", reward_ticket_package = "";
	private boolean isMetalMission = false, isTrash = false;
	private FarmGame game;
	/**
	 * Entry i here and entry i of itemExtraDatas describe the same requirement; addReq appends to
	 * both together.
	 */
	private LinkedList<NonDragableItem> reqItems;
	private LinkedList<TempItem> itemExtraDatas;

	public Mission(FarmGame game) {
		this.game = game;
		this.reqItems = new LinkedList<NonDragableItem>();
		this.itemExtraDatas = new LinkedList<TempItem>();
	}

	public void addReq(NonDragableItem reqItem, TempItem itemExtraData) {
		this.reqItems.add(reqItem);
		this.itemExtraDatas.add(itemExtraData);
	}

	public LinkedList<NonDragableItem> getReqItems() {
		return this.reqItems;
	}

	public LinkedList<TempItem> getItemExtraData() {
		return this.itemExtraDatas;
	}

	public boolean isTrash() {
		return this.isTrash;
	}

	public void setIsTrash(boolean bool) {
		this.isTrash = bool;
	}

	public void set_mission_id(String mission_id) {
		this.mission_id = mission_id;
	}

	public String get_mission_id() {
		return mission_id;
	}

	public void set_level_when_create(int level) {
		this.level_when_create = level;
	}

	public int get_level_when_create() {
		return level_when_create;
	}

	public boolean isMetalMission() {
		return isMetalMission;
	}

	public void setIsMetalMission(boolean bool) {
		this.isMetalMission = bool;
	}

	public void set_position(int position) {
		this.position = position;
	}

	public int get_position() {
		return position;
	}

	public void set_mission_holder_model_id(String mission_holder_model_id) {
		this.mission_holder_model_id = mission_holder_model_id;
	}

	public String get_mission_holder_model_id() {
		return mission_holder_model_id;
	}

	public void set_reward(int reward_coin, int reward_exp) {
		this.reward_coin = reward_coin;
		this.reward_exp = reward_exp;
	}

	public void set_reward_ticket_package(String reward_ticket_package) {
		this.reward_ticket_package = reward_ticket_package;

		// Each of the three package codes picks its own ticket; any other code falls through to
		// the last ticket.
		if (reward_ticket_package.equals("a")) {
			this.reward_ticket = "ticket-01";
		} else if (reward_ticket_package.equals("b")) {
			this.reward_ticket = "ticket-02";
		} else if (reward_ticket_package.equals("c")) {
			this.reward_ticket = "ticket-03";
		} else {
			this.reward_ticket = "ticket-04";
		}
	}
	
	public void set_reward_ticket(String reward_ticket) {
		this.reward_ticket = reward_ticket;
	}

	public int get_reward_coin() {
		return reward_coin;
	}

	public int get_reward_exp() {
		return reward_exp;
	}

	public String get_reward_ticket_package() {
		return reward_ticket_package;
	}

	public String get_reward_ticket() {
		return reward_ticket;
	}

	public boolean isFullfill() {
		return isFullfill;
	}

	/**
	 * Writes the summed mastery coin bonus into bonus[0] and the exp bonus into bonus[1], so the
	 * array needs at least two slots. Mastery is looked up through the building model id mapped
	 * from each item id, and unlocked tiers are walked in order; a later tier of the same type
	 * replaces the earlier value. Example: level 2, coin tiers 0.1 then 0.2, item coin 10 and
	 * quantity 3 gives 0.2*10*3 = 6.
	 */
	public void getBonus(double[] bonus) {
		double masterCoinBonus, accumulateCoinBonus = 0, coin, exp;
		double masterExpBonus, accumulateExpBonus = 0;

		bonus[0] = 0;
		bonus[1] = 0;

		for (TempItem item : itemExtraDatas) {

			MasteryData masteryData = game.getGameSystemDataHolder()
					.getWorldInforHolder()
					.getMasteryData()
					.get(game.getGameSystemDataHolder().getWorldInforHolder()
							.getProBuildingModelId(item.getId()));

			masterCoinBonus = 0;
			masterExpBonus = 0;

			// Missing or level-0 mastery leaves both bonuses at zero for this item.
			if (masteryData != null && masteryData.getLevel() > 0) {
				for (int i = 0; i < masteryData.getLevel(); i++) {
					if (masteryData.getMasteryTier(i).type.equals("coin")) {
						masterCoinBonus = masteryData.getMasteryTier(i).value
								* item.getCoin() * item.getQuantity();
					} else if (masteryData.getMasteryTier(i).type
							.equals("exp")) {
						masterExpBonus = masteryData.getMasteryTier(i).value
								* item.getExp() * item.getQuantity();
					}
				}
			}

			accumulateCoinBonus += masterCoinBonus;
			accumulateExpBonus += masterExpBonus;
		}

		bonus[0] = accumulateCoinBonus;
		bonus[1] = accumulateExpBonus;
	}

	/**
	 * Returns true only when the player holds at least the required amount of every item, and true
	 * for an empty list. Each label becomes "held/required", e.g. "2/5", with type 5 when short
	 * and 3 when met.
	 */
	public boolean checkReq() {
		int amount;
		this.isFullfill = true;
		PlayerInformationHolder playerInformationHolder = game
				.getGameSystemDataHolder().getPlayerInformationHolder();

		for (NonDragableItem reqItem : reqItems) {
			amount = playerInformationHolder.getItemAmount(reqItem
					.get_item_id());
			reqItem.setLabel(amount + "/" + reqItem.getValue());
			reqItem.setLabelPoReferGraphic(52, -15);

			if (reqItem.getValue() > amount) {
				reqItem.setLabelType(5);
				this.isFullfill = false;
				continue;
			}
			reqItem.setLabelType(3);
		}

		return this.isFullfill;
	}

	/**
	 * Refills the caller's list with new pooled items, one per unmet requirement, each valued at
	 * the shortfall: need 5, hold 2 gives 3.
	 */
	public void getNeededItems(LinkedList<ItemThing> neededItems) {
		NonDragableItem neededItem;
		int amount;
		neededItems.clear();

		for (NonDragableItem reqItem : reqItems) {
			amount = game.getGameSystemDataHolder().getPlayerInformationHolder()
					.getItemAmount(reqItem.get_item_id());

			if (reqItem.getValue() > amount) {
				neededItem = game.getItemPool().getNonDragableItem(
						reqItem.getGraphicNo(), 0, 0, reqItem.get_item_id());
				neededItem.setValue(reqItem.getValue() - amount);
				neededItems.add(neededItem);
			}
		}
	}

	/**
	 * Subtracts every required quantity without checking stock; checkReq is what confirms the
	 * amounts are held.
	 */
	public void completeMission() {
		for (NonDragableItem reqItem : reqItems) {
			game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(reqItem.get_item_id(), -reqItem.getValue(), false);
		}
	}

	/**
	 * Empties reqItems only; itemExtraDatas stays, so getBonus still works afterwards.
	 */
	public void recycle() {
		for (NonDragableItem reqItem : reqItems) {
			game.getItemPool().recycleNonDragableItem(reqItem);
		}
		reqItems.clear();
	}

}
