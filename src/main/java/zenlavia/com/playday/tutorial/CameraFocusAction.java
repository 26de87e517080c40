/*
 * Eases the world camera onto a game character, then keeps it locked to that character, updating
 * the UI from the UI stage camera's position every frame. show closes the menu and locks input.
 * For the POSTMAN type, show also takes the NPC manager's current postman as the target, or ends
 * at once if there is none or it is leaving. The step finishes when the character calls callback
 * through its camera-focus listener, or when end runs; both release the input lock.
 */
package zenlavia.com.playday.tutorial;

import com.badlogic.gdx.graphics.Camera;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.calnoNia.character.npc.Postman;

public class CameraFocusAction extends TutorialAction{

    private Camera worldStageCamera;
    private Camera uiStageCamera;

    private GameCharacter character;

    private boolean isCapture = false;

    private int offsetX;
    private int offsetY;

    /**
     * DEFAULT_TYPE when built from a character. With the type constructor, character stays null
     * until show assigns it, so update must run only after show.
     */
    private int type = -1;



    /**
     * Gain for the easing step: each frame moves the camera by distance × delta × 3. For example,
     * 300 units away at delta 1/60 gives a 15-unit move, truncated to int.
     */
    private int adjustValue = 3;

    public static final int DEFAULT_TYPE = -1;
    public static final int POSTMAN = 0;

    public CameraFocusAction(FarmGame farmGame, int id, GameCharacter character){
        super(farmGame, id);

        this.character = character;

        worldStageCamera = this.game.getFarmWorldScreen().getWorldStageCamera();
        uiStageCamera = this.game.getFarmWorldScreen().getUiStage().getCamera();
    }

    public CameraFocusAction(FarmGame farmGame, int id, int type){
        super(farmGame, id);

        this.type = type;

        worldStageCamera = this.game.getFarmWorldScreen().getWorldStageCamera();
        uiStageCamera = this.game.getFarmWorldScreen().getUiStage().getCamera();
    }




    @Override
    public void update(float delta) {

        if(!isCapture) {

            this.game.getFarmWorldScreen().cameraTranslate(
                (int) ((character.getPoX() - worldStageCamera.position.x) * delta * adjustValue),
                (int) ((character.getPoY() - worldStageCamera.position.y) * delta * adjustValue));

            game.getUiCreater().getUi().changePosition(uiStageCamera.position.x, uiStageCamera.position.y);

            // Within 100 units on both axes, the offset between character and camera is recorded
            // and easing stops.
            if (worldStageCamera.position.x >= character.getPoX()-100 && worldStageCamera.position.x <= character.getPoX()+100 &&
                worldStageCamera.position.y >= character.getPoY()-100 && worldStageCamera.position.y <= character.getPoY()+100) {

                offsetX = (int)(character.getPoX() - worldStageCamera.position.x);
                offsetY = (int)(character.getPoY() - worldStageCamera.position.y);

                isCapture = true;
            }

        } else {


            // After capture, the camera follows the moving character at the recorded offset and no
            // longer closes the remaining gap.
            this.game.getFarmWorldScreen().setCameraPosition((int)(character.getPoX() - offsetX), (int)(character.getPoY() - offsetY));
            game.getUiCreater().getUi().changePosition(uiStageCamera.position.x, uiStageCamera.position.y);
        }


    }

    @Override
    public void show() {

        game.getUiCreater().closeMenu();
        game.getFarmWorldScreen().setInputLock(true);

        if(type != DEFAULT_TYPE){
            if(type == POSTMAN){
                Postman currentPostman = this.game.getNpcManager().getCurrentPostman();
                this.character = currentPostman;
                if(currentPostman != null && !currentPostman.isLeaving()){
                    character.setCameraFocusListener(this);
                } else {
                    end();
                }
            }
        }
    }

    @Override
    public void callback() {
        game.getFarmWorldScreen().setInputLock(false);

        isFullfilled = true;
    }

    @Override
    protected void end() {
        game.getFarmWorldScreen().setInputLock(false);

        isFullfilled = true;
    }

}
