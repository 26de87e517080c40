/*
 * This is the shared base for storage buildings. It tags them with the sub class "storage", gives
 * access to the model id, and turns a capacity into a visual level through the subclass's
 * controlBuildingLevel.
 */
package calnoNia.building;

import farmGame.FarmGame;

public abstract class StorageThing extends RepairBuilding {
	
	public StorageThing(FarmGame game, int rowNum, int columnNum,
			int firstPointX, int firstPointY, boolean isGraphicSpine) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, isGraphicSpine);
		sub_class = "storage";
	}

	/*---------------------------------------*/
	@Override
	public void set_world_object_model_id(String world_object_model_id) {
		this.world_object_model_id = world_object_model_id;
	}
	
	@Override
	public String get_world_object_model_id() {
		return this.world_object_model_id;
	}
	
	/*---------------------------------------*/
	public void updateBuildingLevel(int capacity)
	{
		// The capacity sets the level: up to 50 gives level 1, 51 to 75 gives level 2, and
		// anything above 75, such as 120, gives level 3. This method never picks level 0.
		if (capacity <= 50)
		{
			controlBuildingLevel(1);
		}else
		if (capacity <= 75)
		{
			controlBuildingLevel(2);
		}else
		{
			controlBuildingLevel(3);
		}
	}
	

}
