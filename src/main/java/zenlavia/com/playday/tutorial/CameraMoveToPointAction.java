/*
 * Pans the world camera toward a target point and reports the step fulfilled once it is within 50
 * units on both axes. The target comes from the constructor or, when built from a character, is
 * recomputed in show from that character's current position. show can also clamp the target so the
 * view stays inside GameSetting's screen ranges. While moving, input is locked and the menu is
 * closed, and end releases the lock.
 */
package zenlavia.com.playday.tutorial;

import com.badlogic.gdx.graphics.Camera;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.GameCharacter;

public class CameraMoveToPointAction extends TutorialAction{

    private Camera worldStageCamera;
    private Camera uiStageCamera;

    private GameCharacter character = null;

    private int targetX = 0;
    private int targetY = 0;

    private int offsetX = 0;
    private int offsetY = 0;

    private boolean isBound = false;



    public CameraMoveToPointAction(FarmGame farmGame, int id, int targetX, int targetY){
        this(farmGame, id, targetX, targetY, false);
    }

    public CameraMoveToPointAction(FarmGame farmGame, int id, int targetX, int targetY, boolean isBound){
        super(farmGame, id);

        this.targetX = targetX;
        this.targetY = targetY;

        this.isBound = isBound;

        worldStageCamera = this.game.getFarmWorldScreen().getWorldStageCamera();
        uiStageCamera = this.game.getFarmWorldScreen().getUiStage().getCamera();
    }

    public CameraMoveToPointAction(FarmGame farmGame, int id, GameCharacter character) {
        // These targets are replaced in show, which uses the character's position at that time
        // plus 100 and the offsets.
        this(farmGame,id,(int)(character.getPoX()), (int)character.getPoY()+150);

        this.character = character;
    }

    public CameraMoveToPointAction(FarmGame game, int id, GameCharacter character, int offsetX, int offsetY) {
        this(game,id,(int)character.getPoX() + offsetX, (int)character.getPoY()+100+offsetY);

        this.character = character;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }



    @Override
    public void update(float delta) {
       // Each frame covers delta × 2 of the remaining gap, rounded up; for example, a gap of 400
       // at delta 0.016 gives ceil(12.8) = 13.
       this.game.getFarmWorldScreen().cameraTranslate(
           (int) Math.ceil((targetX - worldStageCamera.position.x)*delta*2),
           (int) Math.ceil((targetY - worldStageCamera.position.y)*delta*2));

        game.getUiCreater().getUi().changePosition(uiStageCamera.position.x, uiStageCamera.position.y);

        if(worldStageCamera.position.x >= targetX-50 && worldStageCamera.position.x <= targetX+50 &&
            worldStageCamera.position.y >= targetY-50 && worldStageCamera.position.y <= targetY+50){
            isFullfilled = true;
        }

    }

    @Override
    public void show() {

        if(character != null) {
           targetX = (int) character.getPoX() +100 + offsetX;
           targetY = (int) character.getPoY() +100 + offsetY;
        }

        // This check uses the target before clamping. A target with both coordinates at or below
        // 400 completes the step at once without locking input.
        if(targetX > 400 || targetY > 400){
            game.getUiCreater().closeMenu();
            game.getFarmWorldScreen().setInputLock(true);
        } else {
            isFullfilled = true;
        }

        // keep the target inside the screen range
        if(isBound){
            // Shifts the target so half a viewport on each side fits within screenXRange. For
            // example, targetX 1000 with viewport width 800 and upper bound 1200 overhangs by 200
            // and becomes 800.
            if(targetX + GameSetting.worldViewportWidth*0.5f > GameSetting.screenXRange[1]){
                targetX -= (targetX + GameSetting.worldViewportWidth*0.5f - GameSetting.screenXRange[1]);
            } else if(targetX - GameSetting.worldViewportWidth*0.5f < GameSetting.screenXRange[0]){
                targetX += (GameSetting.screenXRange[0] - (targetX - GameSetting.worldViewportWidth*0.5f));
            }

            if(targetY + GameSetting.worldViewportHeight*0.5f > GameSetting.screenYRange[1]){
                targetY -= (targetY + GameSetting.worldViewportHeight*0.5f - GameSetting.screenYRange[1]);
            }else if(targetY - GameSetting.worldViewportHeight*0.5f < GameSetting.screenYRange[0]){
                targetY += (GameSetting.screenYRange[0] - (targetY - GameSetting.worldViewportHeight*0.5f));
            }
        }
    }

    @Override
    public void callback() {

    }

    @Override
    protected void end() {
        game.getFarmWorldScreen().setInputLock(false);
    }

    /**
     * Takes effect only if called before show, where the clamp is applied.
     */
    public void setIsBound(boolean isBound){
        this.isBound = isBound;
    }
}
