/*
 * Holds a graphic number and an object count.
 */
package zenlavia.com.playday.calnoNia;

public class WorldObjectDataHolder 
{
	public WorldObjectDataHolder(int graphicNo)
	{
		objectGraphicNo = graphicNo;
	}
	
	public int objectNum;
	public int objectGraphicNo;
}
