/*
 * Converts between the two map layouts: version 1 has a 70×60 grid and version 2 has an 85×65 grid
 * with shifted offsets. setMapVersion writes the static mapVersion and the GameSetting world size,
 * then re-initialises the shared ConvertXYToRCTool. The getters read the static mapVersion, so
 * they follow the last setMapVersion call, or version 1 by default. getUserWorldObjectRC turns a
 * stored user-object position into a row and column. Stored positions may be row/column values,
 * pixel coordinates or version-offset codes.
 */
package zenlavia.com.playday.tool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;

public class MapVersionControl{

    
    public static final int VSERION_OFFSET = 1000000;

    /**
     * Static, so every instance sees the same version. The size and adjust getters test for 2,
     * while setMapVersion and getUserWorldObjectRC test for 1.
     */
    public static int mapVersion = 1;

    private FarmGame game;
    private ConvertXYToRCTool convertXYToRCTool;
    /**
     * Result buffer reused by every getUserWorldObjectRC call, so a caller that keeps the returned
     * array sees it overwritten by the next call.
     */
    private int[] userWorldObjectRC = new int[2];
    
    public MapVersionControl(FarmGame farmGame, ConvertXYToRCTool convertXYToRCTool){
        this.game = farmGame;
        this.convertXYToRCTool = convertXYToRCTool;
    }

    public int getMapRowNum(){
        if(mapVersion==2){
            return 85;
        }else{
            return 70;
        }
    }

    public int getMapColumnNum(){
        if(mapVersion==2){
            return 65;
        }else{
            return 60;
        }
    }

    public int getNonUserWorldObjectAdjustX(){
        if(mapVersion==2){
            return 320 + 160;
        }else{
            return 0;
        }
    }

    public int getNonUserWorldObjectAdjustY(){
        if(mapVersion==2){
            return 480 + 480;
        }else{
            return 0;
        }
    }

    public int getNonUserWorldObjectAdjustR(){
        if(mapVersion==2){
            return 10 + 5;
        }else{
            return 0;
        }
    }

    public int getNonUserWorldObjectAdjustC(){
        if(mapVersion==2){
            return -10 + 15;
        }else{
            return 0;
        }
    }

    /**
     * If either value exceeds the threshold, the pair is taken as pixels or an encoded value
     * rather than a row/column. In version 1, pixels are converted with y shifted by 480. In
     * version 2, a value above VSERION_OFFSET keeps its last three digits (x=1000023 gives 23).
     * Pixels are shifted by (480, 1440) before conversion. Small values get the same +15/+5 as the
     * R and C adjust getters.
     */
    public int[] getUserWorldObjectRC(int x, int y){
        if(mapVersion==1){
            if(x > 100 || y > 100){
                int[] tempArray = convertXYToRCTool.convertXYToRowColumnOfWorld(x, y + 480);
                userWorldObjectRC[0] = tempArray[0];
                userWorldObjectRC[1] = tempArray[1];
            }else{
                userWorldObjectRC[0] = x;
                userWorldObjectRC[1] = y;
            }
        }else{
            if(x > VSERION_OFFSET || y > VSERION_OFFSET){
                userWorldObjectRC[0] = x % 1000;
                userWorldObjectRC[1] = y % 1000;
            }else{
                if(x > 100 || y > 100){
                    int[] tempArray = convertXYToRCTool.convertXYToRowColumnOfWorld(x + 480, y + 480*3);
                    userWorldObjectRC[0] = tempArray[0];
                    userWorldObjectRC[1] = tempArray[1];
                }else{
                    userWorldObjectRC[0] = x + 15;
                    userWorldObjectRC[1] = y + 5;
                }
            }
        }

        return userWorldObjectRC;
    }
    

    /**
     * Both the static version and the GameSetting sizes change here, then the converter is rebuilt
     * with the new grid and the fixed 192 and 96 arguments, so it matches the row and column
     * getters.
     */
    public void setMapVersion(int version){

        mapVersion = version;

        if(version == 1){

            GameSetting.worldRowNum = 70;
            GameSetting.worldColumnNum = 60;
            
        }else{

            GameSetting.worldRowNum = 85;
            GameSetting.worldColumnNum = 65;

        }

        convertXYToRCTool.init(GameSetting.worldRowNum, GameSetting.worldColumnNum, 192, 96);

    }


}
