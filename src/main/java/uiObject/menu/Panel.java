/*
 * Holds UiObjects, nine-patch backgrounds and decoration sprites inside a scene2d actor and draws
 * them. Each draw reads the frame delta and calls update, which pushes the panel position to every
 * child when it has moved and then updates the visible children. Drawing goes backgrounds, then
 * decorations, then visible children. Touch detection asks visible children in list order and
 * returns the first hit. setScroller should come before addUiObject, because a child gets whatever
 * scroller is set when it is added.
 */
package uiObject.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.LinkedList;

import tool.TouchAble;

import uiObject.MyNinePatch;
import uiObject.UiObject;

public class Panel extends Actor {

    protected float delta;
    protected ScrollPane scroller = null;
    /**
     * Starting at -1 makes the first update reposition children unless the panel sits exactly at
     * (-1, -1).
     */
    protected float previousX = -1;
    protected float previousY = -1;
    protected Menu menu;
    protected LinkedList<UiObject> subUiObjectList; // uiObject in this panel
    protected LinkedList<MyNinePatch> backgroundGraphicList;
    protected LinkedList<Sprite> decorationGraphicList;

    public Panel(Menu menu, int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
        this.menu = menu;
        subUiObjectList = new LinkedList<UiObject>();
        backgroundGraphicList = new LinkedList<MyNinePatch>();
        decorationGraphicList = new LinkedList<Sprite>();
    }


    /* ------------------------------set and add and remove -----------------------------------------*/

    public void setScroller(ScrollPane scroller) {
        this.scroller = scroller;
    }

    /**
     * Gives the child the menu, the current scroller and the panel origin at the moment it is
     * added.
     */
    public void addUiObject(UiObject uiObject) {
        subUiObjectList.add(uiObject);
        uiObject.setMenuParent(menu);
        uiObject.setScrollerParent(scroller);
        uiObject.changePosition((int) this.getX(), (int) this.getY());
    }

    public void removeUiObject(UiObject uiObject) {
        subUiObjectList.remove(uiObject);
    }

    /**
     * Adopts the given list itself, not a copy, so later changes to that list show up in this
     * panel.
     */
    public void replaceUiObjectList(LinkedList<UiObject> uiObjectList) {
        subUiObjectList = uiObjectList;

        for (UiObject uiObject : subUiObjectList) {
            uiObject.changePosition((int) this.getX(), (int) this.getY());
            uiObject.setMenuParent(menu);
            uiObject.setScrollerParent(scroller);
        }
    }

    /**
     * Unlike the list overload, clears the existing list and copies the array's elements into it.
     */
    public void replaceUiObjectList(UiObject[] uiObjectList) {
        subUiObjectList.clear();
        for (UiObject uiObject : uiObjectList) {
            uiObject.changePosition((int) this.getX(), (int) this.getY());
            uiObject.setMenuParent(menu);
            uiObject.setScrollerParent(scroller);
            subUiObjectList.add(uiObject);
        }
    }

    public LinkedList<UiObject> getSubUiObject() {
        return subUiObjectList;
    }

    /**
     * Compares by reference, not by equals.
     */
    public boolean isContain(UiObject object) {
        for (UiObject uiObject : subUiObjectList) {
            if (object == uiObject) {
                return true;
            }
        }
        return false;
    }


    /* ----------------------------------------addGraphic -----------------------------------------*/

    public void addBackgroundGraphic(MyNinePatch myNinePatch) {
        // Places the nine-patch at the panel's current origin; update never moves it later.
        myNinePatch.setPosition((int) this.getX(), (int) this.getY());
        backgroundGraphicList.add(myNinePatch);
    }

    public void addBackgroundGraphicNoPos(MyNinePatch myNinePatch) {
        backgroundGraphicList.add(myNinePatch);
    }

    /**
     * Sprites draw at their own positions and are never moved by update.
     */
    public void addDecorationGraphic(Sprite sprite) {
        decorationGraphicList.add(sprite);
    }


    /* -------------------------------update------------------------------------------------------*/

    protected void update(float delta) {
        // Children are repositioned only when x or y differs from the last update.
        if (previousX != this.getX() || previousY != this.getY()) { // panel position changed
            previousX = this.getX();
            previousY = this.getY();
            for (UiObject uiObject : subUiObjectList) {
                uiObject.changePosition((int) this.getX(), (int) this.getY());
            }
        }

        // Hidden children are not updated, drawn or hit-tested.
        for (UiObject uiObject : subUiObjectList) {
            if (uiObject.isVisible()) {
                uiObject.update(delta);
            }
        }


    }

    /**
     * Forces a reposition even if the panel has not moved, as needed after children are added or
     * refilled.
     */
    public void updatePosition() {
        for (UiObject uiObject : subUiObjectList) {
            uiObject.changePosition((int) this.getX(), (int) this.getY());
        }
    }


    /* ----------------------touch--------------------------------------------------------------------*/

    public TouchAble detectTouch(int screenX, int screenY, int layer, int type) {
        // Stays null when no visible child reports a hit.
        TouchAble output = null;

        for (UiObject uiObject : subUiObjectList) {
            if (uiObject.isVisible()) {
                output = uiObject.detectTouch(screenX, screenY, layer, type);
                if (output != null) {
                    return output;
                }
            }
        }


        return output;
    }


    /* --------------------------------get--------------------------------------------------------------*/

    public Menu getMenu() {
        return menu;
    }

    public void makeItEmpty() {
        subUiObjectList.clear();
    }

    public int getUiObjectNum() {
        return subUiObjectList.size();
    }


    /* ---------------------------free-----------------------------------------------------------------*/

    // use only when the panel will never be used again
    public void dispose() {
        subUiObjectList.clear();
        backgroundGraphicList.clear();
        decorationGraphicList.clear();

        menu = null;
        scroller = null;
        this.setParent(null);
    }


    /* ------------------------draw------------------------------------------------------------------*/

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Updates happen only as part of drawing, so a panel that is not drawn does not update its
        // children.
        delta = Gdx.graphics.getDeltaTime();
        update(delta);

        for (MyNinePatch myNinePatch : backgroundGraphicList) {
            myNinePatch.draw(batch);
        }

        for (Sprite sprite : decorationGraphicList) {
            sprite.draw(batch);
        }


        for (UiObject uiObject : subUiObjectList) {
            if (uiObject.isVisible()) {
                uiObject.draw(batch, delta);
            }
        }
    }


}
