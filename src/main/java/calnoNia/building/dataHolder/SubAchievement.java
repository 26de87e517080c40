/*
 * Holds one achievement tier with its target amount, current count and rewards. The display
 * methods turn amount and count into text; FishWeightSubAchi shows both divided by 1000.
 */
package calnoNia.building.dataHolder;

public class SubAchievement {
	public int exp;
	public int amount;
	
	public int reward_coin;
	public int reward_premium_coin;
	

	public int tier;
	
	public int is_persistent;
	
	public String achievement_model_id;

	
	public int sort_order;

	public int count = 0;
	
	public String getDisplayAmount() {
		return Integer.toString(amount);
	}

	public String getDisplayCount() {
		return Integer.toString(count);
	}
	
	public static class FishWeightSubAchi extends SubAchievement {
		@Override
		public String getDisplayAmount() {
			// Float division gives a decimal display, so an amount of 2500 shows as "2.5".
			return Float.toString((float)amount/1000);
		}

		@Override
		public String getDisplayCount() {
			return Float.toString((float)count/1000);
		}
	}
	
	
}
