/*
 * Plain data object whose public fields carry a server reply: status codes, a message, level and
 * object ids, drop-item data, and a partial level reward in both string and JSON form.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import com.google.gson.JsonObject;

import zenlavia.com.playday.tool.RewardController;

public class ServerResponse
{
    public int code;
    public int reg_result;
    public String msg;
    public String id = null;
    public String action = null;
    public String next_treasure;
    public int level;
    public String world_object_id;
    public String world_object_model_id;
    public String partial_level_reward;
    public RewardController.DropItemData drop_item_data;
    public boolean success;
    public JsonObject partialLevelRewardJson;
    public int result;
}
