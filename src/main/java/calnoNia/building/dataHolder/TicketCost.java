/*
 * Collects up to four ticket costs in the order they are added; getCostNum tells how many of the
 * array entries are filled.
 */
package calnoNia.building.dataHolder;

public class TicketCost {
	private int costNum = 0;
	private CostData[] costDatas = new CostData[4];

	/**
	 * The array holds four entries, so a fifth call throws ArrayIndexOutOfBoundsException.
	 */
	public void addCost(CostData costData) {
		costDatas[costNum] = costData;
		costNum++;
	}

	public CostData[] getCostDatas() {
		return costDatas;
	}

	public int getCostNum() {
		return costNum;
	}

	public static class CostData {
		public String ticket_id;
		public int quantity;
	}
}
