/*
 * Model that adds only an integer capacity.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class RanchBuildingModel extends WorldObjectModel {
	 public int capacity;
}
