/*
 * Base for storage buildings: it tags the sub class as "storage", exposes the model id and picks
 * the building level from the player level.
 */
package zenlavia.com.playday.calnoNia.building;

import zenlavia.com.playday.farmGame.FarmGame;

public abstract class StorageThing extends RepairBuilding {

    public StorageThing(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, boolean isGraphicSpine) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, isGraphicSpine);

        this.sub_class = "storage";
    }

    @Override
    public String get_world_object_model_id() {
        return this.world_object_model_id;
    }

    @Override
    public void set_world_object_model_id(String world_object_model_id) {
        this.world_object_model_id = world_object_model_id;
    }

    /**
     * Level bands: up to 50 gives level 1, 51 to 75 gives level 2, and above 75 gives level 3; for
     * example, player level 60 gives level 2.
     */
    public void updateBuildingLevel(int player_level) {
        if (player_level <= 50) {
            this.controlBuildingLevel(1);
        } else if (player_level <= 75) {
            this.controlBuildingLevel(2);
        } else {
            this.controlBuildingLevel(3);
        }
    }
}
