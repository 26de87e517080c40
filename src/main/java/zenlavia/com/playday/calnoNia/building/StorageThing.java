package zenlavia.com.playday.calnoNia.building;

import zenlavia.com.playday.farmGame.FarmGame;

public abstract class StorageThing extends RepairBuilding {

    public StorageThing(FarmGame game, int po_x, int po_y, int pivot_x, int pivot_y, boolean is_flipped) {
        super(game, po_x, po_y, pivot_x, pivot_y, is_flipped);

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
     * Maps the player's level onto one of three building levels.
     */
    public void updateBuildingLevel(int player_level) {
        // Player levels up to 50 give building level 1, 51 to 75 give level 2, and anything higher
        // gives level 3. For example, level 60 gives 2.
        if (player_level <= 50) {
            this.controlBuildingLevel(1);
        } else if (player_level <= 75) {
            this.controlBuildingLevel(2);
        } else {
            this.controlBuildingLevel(3);
        }
    }
}
