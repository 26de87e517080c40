/*
 * Item kind that adds the id of a storage model.
 */
package server.communcationObject.worldItem;

public class Part extends Item{
	
	public String storage_model_id;

}
