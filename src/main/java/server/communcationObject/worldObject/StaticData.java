/*
 * Empty base class that Item and WorldObjectModel both extend; it adds no fields.
 */
package server.communcationObject.worldObject;

public class StaticData{
}
