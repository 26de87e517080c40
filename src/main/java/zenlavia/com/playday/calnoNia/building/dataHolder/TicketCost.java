/*
 * Holds up to four ticket costs in a fixed array; addCost fills the next free slot, and getCostNum
 * says how many leading entries of getCostDatas are set.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class TicketCost {
    public static class CostData {
        public String ticket_id;
        public int quantity;
    }
    private CostData[] costDatas = new CostData[4];
    private int costNum = 0;

    public void addCost(CostData costData) {
        // A fifth call runs past the four-slot array and throws ArrayIndexOutOfBoundsException.
        costDatas[costNum] = costData;
        costNum++;
    }

    public CostData[] getCostDatas() {
        return costDatas;
    }

    public int getCostNum() {
        return costNum;
    }
}
