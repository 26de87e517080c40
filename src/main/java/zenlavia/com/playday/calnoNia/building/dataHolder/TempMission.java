/*
 * Describes a generated mission: its items, rounded coin and exp totals, item count and the
 * player's farm slot count. isGoodMission judges whether the rewards are balanced against the
 * items' market value.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import java.util.LinkedList;
import java.util.List;

public class TempMission
{

    /**
     * Sums market price times quantity over every item in the list; an empty list gives 0.
     */
    private float getTotalMarketCoin(){
        float c = 0;
        for(TempItem i : itemList){
            c += i.getMarketCoin() * i.getQuantity();
        }
        return c;
    }

    private int numberOfItem = 1;
    private double totalCoin = 0;
    private double totalExp = 0;
    private double discountFactor;
    private int quantityPerType = 0;
    private int score = 0;

    private List<TempItem> itemList = new LinkedList<TempItem>();

    private int userFarmSlotNum;

    public double getDiscountFactor()
    {
        return discountFactor;
    }

    public List<TempItem> getItemList()
    {
        return itemList;
    }

    public int getNumberOfItem()
    {
        return numberOfItem;
    }

    public int getScore()
    {
        return score;
    }

    public double getTotalCoin()
    {
        return totalCoin;
    }

    public double getTotalExp()
    {
        return totalExp;
    }

    public int getUserFarmSlotNum()
    {
        return userFarmSlotNum;
    }


    /**
     * Accepts when coin plus exp is below total market value by under 82.2% of coin plus exp, or
     * above it by at most 17.3% of market value. It then rejects if coin is over 89% or under 17%
     * of coin plus exp, or if a single-item mission asks for more than twice the farm slots. For
     * example, with market 1000, coin 300 and exp 400, (1000 - 700) / 700 ≈ 0.43 passes and 300 /
     * 700 ≈ 0.43 is inside the share range.
     */
    public boolean isGoodMission(){

        float totalMarketCoin = getTotalMarketCoin();
        float totalCoinPlusExp = (float)(totalCoin + totalExp);

        boolean flag;

        if(totalMarketCoin > totalCoinPlusExp) {

            flag = (totalMarketCoin - totalCoinPlusExp) / totalCoinPlusExp < 0.822;
        }
        else if(totalCoinPlusExp > totalMarketCoin){
            flag = (totalCoinPlusExp - totalMarketCoin) / totalMarketCoin <= 0.173;
        }
        else{
            flag = true;
        }

        if( totalCoin/(totalCoinPlusExp) > 0.89 || totalCoin/(totalCoinPlusExp) < 0.17){
            flag = false;
        }
        // quantityPerType and userFarmSlotNum come only from their setters; with both left at 0,
        // this check never rejects.
        if(numberOfItem == 1 && quantityPerType > userFarmSlotNum * 2){
            flag = false;
        }
        return flag;
    }


    public void setDiscountFactor(double discountFactor)
    {
        this.discountFactor = discountFactor;
    }

    public void setNumberOfItem(int numberOfItem)
    {
        this.numberOfItem = numberOfItem;
    }

    public void setQuantityPerType(int quantityPerType)
    {
        this.quantityPerType = quantityPerType;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setTotalCoin(double totalCoin)
    {
        this.totalCoin = totalCoin;
    }

    public void setTotalExp(double totalExp)
         {
        this.totalExp = totalExp;
    }

    public void setUserFarmSlotNum(int userFarmSlotNum)
    {
        this.userFarmSlotNum = userFarmSlotNum;
    }
}
