/*
 * Item that adds only a storage model id.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class Part extends Item {

	public String storage_model_id;
	
}
