/*
 * Model that adds only a String type.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class StorageModel extends WorldObjectModel {
    public String type;
}
