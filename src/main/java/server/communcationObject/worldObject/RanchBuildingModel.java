/*
 * World object model whose only added field is an integer capacity.
 */
package server.communcationObject.worldObject;

public class RanchBuildingModel extends WorldObjectModel{
	public int capacity;
}
