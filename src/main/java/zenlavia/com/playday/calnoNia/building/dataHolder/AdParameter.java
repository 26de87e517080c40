/*
 * Holds title, body and button texts plus a three-slot provider list; texts start empty, every
 * slot at -1, curIndex at 0.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class AdParameter {
    public String title;
    public String body;
    public String closeBtText;
    public String keetpWatchBtText;
    public int[] adProviderList;
    public int curIndex;

    public AdParameter() {
        title = "";
        body = "";
        closeBtText = "";
        keetpWatchBtText = "";
        adProviderList = new int[] {-1, -1, -1};
        curIndex = 0;
    }
}
