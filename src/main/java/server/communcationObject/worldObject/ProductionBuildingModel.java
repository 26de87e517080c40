/*
 * World object model holding a duration and the initial and maximum queue sizes.
 */
package server.communcationObject.worldObject;

public class ProductionBuildingModel extends WorldObjectModel {

	public int duration;

	public int queue_max;
	public int queue_init;
}
