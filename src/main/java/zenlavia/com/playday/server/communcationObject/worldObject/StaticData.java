/*
 * Empty base that Item and WorldObjectModel extend; it adds no fields.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class StaticData {
}
