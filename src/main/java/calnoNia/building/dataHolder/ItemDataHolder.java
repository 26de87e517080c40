/*
 * Bundles an item's graphic lookup data (atlas id, graphic name and number) with its storage type
 * and amount; the constructor copies each argument unchanged.
 */
package calnoNia.building.dataHolder;

public class ItemDataHolder {

	public int atlasId;
	public String graphicName;
	public int graphicNo;
	public int storageType;
	public int amount;

	public ItemDataHolder(int atlasId, String graphicName, int graphicNo, int storageType, int amount) {
		this.atlasId = atlasId;
		this.graphicName = graphicName;
		this.graphicNo = graphicNo;
		this.storageType = storageType;
		this.amount = amount;
	}
}
