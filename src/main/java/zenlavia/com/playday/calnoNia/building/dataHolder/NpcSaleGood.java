/*
 * Holds, in static fields shared across the program, the current item id and number and three
 * offers for selling that item. genItemData rolls the quantities and discount factors and derives
 * each sale price from them. The getters hand back the live arrays, so their contents change on
 * the next genItemData call.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class NpcSaleGood {

    private static String currentItemId;
    private static int currentItemNo;

    private static int[] itemsQuantity={0,0,0};
    private static float[] itemsDiscountFactor={0,0,0};
    private static float[] salePrice={0,0,0};


    public static void genItemData(int sellPrice){

        // Quantities per offer: 1 to 2, 4 to 5 and 7 to 9.
        itemsQuantity[0]=(int)(Math.random() * 2) + 1;
        itemsQuantity[1]=(int)(Math.random() * 2) + 4;
        itemsQuantity[2]=(int)(Math.random() * 3) + 7;

        float factorMin=0.28f;
        float factorMax=0.36f;
        float factorRange=factorMax-factorMin;


        for(int i=0;i<3;i++){
            // Each factor falls in [0.28, 0.36). Example: with sellPrice 100 and a factor of 0.3,
            // the sale price is 30.
            itemsDiscountFactor[i]=(float) (Math.random() * factorRange) + factorMin;
            salePrice[i]=itemsDiscountFactor[i]*sellPrice;
        }
    }

    public static void setItemId(String currentItemId) {
        NpcSaleGood.currentItemId = currentItemId;
    }

    public static String getItemId() {
        return currentItemId;
    }

    public static int getItemNo() {
        return currentItemNo;
    }

    public static void setItemNo(int currentItemNo) {
        NpcSaleGood.currentItemNo = currentItemNo;
    }

    public static float[] getItemsDiscountFactor() {
        return itemsDiscountFactor;
    }

    public static int[] getItemsQuantity() {
        return itemsQuantity;
    }

    public static float[] getSalePrice() {
        return salePrice;
    }
}
