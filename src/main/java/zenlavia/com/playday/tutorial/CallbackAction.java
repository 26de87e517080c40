/*
 * A tutorial action whose update, show, callback and end all do nothing; as an immediate-event
 * listener it ignores every event, and nothing in it sets isFullfilled.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.SimpleImmeEventDispatcher;

public class CallbackAction extends TutorialAction implements SimpleImmeEventDispatcher.ImmeEventListener {

    public CallbackAction(FarmGame farmGame, int id){
        super(farmGame, id);


    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void show() {

    }

    @Override
    public void receEvent(SimpleImmeEventDispatcher.ImmeEventObj eventObj, int eventNumber) {
    }

    @Override
    public void callback() {


    }

    @Override
    protected void end() {
    }
}
