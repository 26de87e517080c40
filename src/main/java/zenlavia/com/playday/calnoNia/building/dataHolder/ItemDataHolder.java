/*
 * Holds an item's atlas id, graphic name and number, storage type and amount, all assigned in the
 * constructor.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class ItemDataHolder {
	
	public int atlasId;
	public String graphicName;
	public int graphicNo;
	public int storageType;
	public int amount;
	
	public ItemDataHolder(int atlasId,String graphicName,int graphicNo,int storageType,int amount)
	{
		this.atlasId=atlasId;
		this.graphicName=graphicName;
		this.graphicNo=graphicNo;
		this.storageType=storageType;
		this.amount=amount;
	}
}
