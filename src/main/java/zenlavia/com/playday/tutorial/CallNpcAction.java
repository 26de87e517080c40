/*
 * Tutorial step that brings the NPC numbered npcNo into play. show creates the NPC through the NPC
 * manager if it does not exist yet. Unless the NPC has already arrived, show sends it toward its
 * near-target position with this action as its camera-focus listener. callback and end mark the
 * step done and forward to the CameraFocusAction built in show, so they must only run after show.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.npc.Npc;

public class CallNpcAction extends TutorialAction {

    private TutorialAction cameraFocusAction = null;

    private int npcNo;

    public CallNpcAction(FarmGame game, int id, int npcNo){
        super(game, id);

        this.npcNo = npcNo;
    }

    @Override
    protected void end() {
        isFullfilled = true;

        cameraFocusAction.end();
    }
    @Override
    public void callback() {
        isFullfilled = true;

        cameraFocusAction.callback();
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void show() {
        if(game.getNpcManager().getNpc(npcNo) == null){
            game.getNpcManager().createNpc(npcNo);
        }
        Npc npc = game.getNpcManager().getNpc(npcNo);

        cameraFocusAction = new CameraFocusAction(game, -1, npc);

        if(!npc.isArrived()) {
            npc.setCameraFocusListener(this);
            npc.setToNearTargetPosition();
        } else {
            isFullfilled = true;
        }
    }

}
