/*
 * World object model whose only added field is a type string.
 */
package server.communcationObject.worldObject;

public class StorageModel extends WorldObjectModel{

	public String type;

}
