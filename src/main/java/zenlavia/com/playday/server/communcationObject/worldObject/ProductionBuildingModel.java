/*
 * Model adding integer duration, queue_init and queue_max.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class ProductionBuildingModel extends WorldObjectModel {

	public int duration;
	public int queue_init;
	public int queue_max;
	
}
