/*
 * Lets a UI object be dragged around the screen: touch-down records the pointer position, each
 * drag moves the object by the pointer's change since the previous event, and touch-up prints the
 * resulting position to standard output. The stored pointer coordinates start at zero, so a drag
 * with no touch-down first moves the object by the full pointer coordinates.
 */
package zenlavia.com.playday.debug;

import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.UiObject;

public class DebugUIEventHandler {
    public static GraphicItemDragPosHandler getGraphicItemDragPosHandler(UiObject uiElement) {
        return new GraphicItemDragPosHandler(uiElement);
    }

    public static class GraphicItemDragPosHandler extends EventHandler {
        private UiObject target;
        private int touchDownX;
        private int touchDownY;

        public GraphicItemDragPosHandler(UiObject uiElement) {
            this.target = uiElement;
        }

        @Override
        public boolean handleDrag(int x, int y) {
            // The deltas are measured from the last event, not the first touch, so touch-down at
            // (100, 50) and a drag to (110, 45) move the object by (+10, -5).
            float deltaX = x - touchDownX;
            float deltaY = y - touchDownY;

            touchDownX = x;
            touchDownY = y;
            target.setPoX(target.getPoX() + deltaX);
            target.setPoY(target.getPoY() + deltaY);

            target.changePosition(0, 0);
            return true;
        }

        @Override
        public boolean handleTouchDown(int x, int y) {
            touchDownX = x;
            touchDownY = y;
            return true;
        }

        @Override
        public boolean handleTouchUp(int x, int y) {
            System.out.println("Pos: " + target.getPoX() + ", " + target.getPoY());
            return true;
        }
    }

}
