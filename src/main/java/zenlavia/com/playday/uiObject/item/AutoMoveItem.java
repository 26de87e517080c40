/*
 * Draws an item graphic with alpha and an optional label placed relative to it, ignores every
 * touch, and returns itself to the game's item pool when callback runs.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.TouchAble;

public class AutoMoveItem extends ItemThing {

    public AutoMoveItem(FarmGame game, int x, int y, int graphicNo, String itemKey) {
        super(game, x, y, graphicNo, itemKey);
        labelType = LabelManager.CARTOON_FONT_36W;
    }

    @Override
    public void callback() {
        game.getItemPool().recycleAutoMoveItem(AutoMoveItem.this);
    }

    @Override
    public TouchAble detectTouch(int x, int y, int button, int type) {
        return null;
    }

    @Override
    public void draw(Batch batch, float interval) {
        graphic.draw(batch, alpha);

        if (isDrawLabel) {
            // The label offset is added to the graphic's current position, so the label follows
            // the graphic as it moves.
            game.getLabelManager().drawStr(labelString, batch, alpha, labelType, labelPoReferGraphic[0] + graphic.getX(),
                    labelPoReferGraphic[1] + graphic.getY());
        }
    }

    @Override
    protected void setEventHandler() {

    }

    @Override
    public void setupGraphic() {
        // The graphic manager call is chosen by whether a graphic already exists; both pass this
        // item.
        if (graphic == null) {
            game.getGraphicManager().setItemGraphicAndExtraData(AutoMoveItem.this);
        } else {
            game.getGraphicManager().setItemGraphicTRAndExtraData(AutoMoveItem.this);
        }
    }

}
