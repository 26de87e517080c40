/*
 * Shows a two-sided book of pages that the user turns by dragging, with a close button in the
 * corner. Pages are held in two stacks whose tops are the visible left and right pages, and each
 * page has a rotate value where 0 lies flat on the right, 2 lies flat on the left and 1 is
 * upright. The touch handler maps screen points into book space through the inverse of the
 * position and scale transform, sets a page's rotate while dragging and starts an automatic turn
 * past a threshold. update() moves a page to the other stack once its rotate crosses 1, and draw()
 * skips pages that the page above fully covers.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.Menu;

public final class Book extends UiObject {


    /**
     * Pages are pushed and popped at the end, so the last element of each stack is the page shown
     * on that side; pages turned to the left end up on leftStack and unturned ones on rightStack.
     */
    private Array<Page> leftStack;
    private Array<Page> rightStack;
    private float centerX;
    private float centerY;

    private Menu menu;
    /**
     * The page or close button hit by the last touch-down; drag and touch-up events are forwarded
     * to it in book coordinates.
     */
    private TouchAble currentTouchAble;
    private float currentTouchX;
    private float currentTouchY;
    private boolean isOnRight;
    /**
     * Set on every touch-down and cleared once a drag starts an automatic turn, so one gesture
     * turns at most one page.
     */
    private boolean canControlPage = false;

    public Book(FarmGame game, Menu menu, float width, float height) {
        super(game, 0, 0);
        this.menu = menu;
        leftStack = new Array<>(10);
        rightStack = new Array<>(10);
        centerX = width * 0.5f;
        centerY = height * 0.5f;
        // Must run after centerX and centerY are set, because the close button's position is
        // derived from them.
        initCloseButton();

        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                point.set(x, y, 0f);
                toLocalTransform(point);
                int localX = (int) point.x;
                int localY = (int) point.y;

                if (canControlPage) {
                    float aimRotate;
                    Page page = null;
                    // The drag distance is measured as a fraction of half the book width: with
                    // centerX 500, touching the right page at x=800 and dragging to x=400 gives
                    // -(400-800)/500 = 0.8, and a left page dragged from x=200 to x=300 gives -0.2
                    // + 2 = 1.8.
                    aimRotate = -(localX - currentTouchX) / centerX;
                    if (isOnRight && rightStack.size > 0) {
                        page = rightStack.get(rightStack.size - 1);
                    } else if (!isOnRight && leftStack.size > 0) {
                        page = leftStack.get(leftStack.size - 1);
                        aimRotate += 2f;
                    }
                    if (page != null) {
                        page.setFakeRotate(aimRotate);
                        // A right page that reports a rotate above 0.7, or a left page below 1.3,
                        // finishes its turn automatically and gives up drag control until the next
                        // touch-down.
                        if (isOnRight && page.getRotateValue() > 0.7f) {
                            page.setAutoRotate(Page.LEFT_DIR);
                            canControlPage = false;
                        } else if (!isOnRight && page.getRotateValue() < 1.3f) {
                            page.setAutoRotate(Page.RIGHT_DIR);
                            canControlPage = false;
                        }
                    }
                }
                if (currentTouchAble != null) {
                    currentTouchAble.handleDrag(localX, localY);
                }
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                // Runs hit testing first so currentTouchAble is set before this touch-down is
                // forwarded to it.
                detectTouch(x, y, 0, 0);
                point.set(x, y, 0f);
                toLocalTransform(point);
                int localX = (int) point.x;
                int localY = (int) point.y;

                currentTouchX = localX;
                currentTouchY = localY;
                canControlPage = true;
                // The touched half decides which stack's top page the following drag turns.
                if (currentTouchX > centerX) {
                    isOnRight = true;
                } else {
                    isOnRight = false;
                }
                if (currentTouchAble != null) {
                    currentTouchAble.handleTouchDown(localX, localY);
                }
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                point.set(x, y, 0f);
                toLocalTransform(point);
                int localX = (int) point.x;
                int localY = (int) point.y;

                // On release, a page dragged less than 0.7 away from its flat position springs
                // back to the side it came from.
                if (leftStack.size > 0 && leftStack.get(leftStack.size - 1).getRotateValue() >= 1.3f) {
                    leftStack.get(leftStack.size - 1).setAutoRotate(Page.LEFT_DIR);
                }
                if (rightStack.size > 0 && rightStack.get(rightStack.size - 1).getRotateValue() <= 0.7f) {
                    rightStack.get(rightStack.size - 1).setAutoRotate(Page.RIGHT_DIR);
                }
                if (currentTouchAble != null) {
                    currentTouchAble.handleTouchUp(localX, localY);
                }
                return true;
            }
        });
    }

    private void initCloseButton() {
        // Places the button 100 units in from the top-right corner of the book, since 2 * centerX
        // and 2 * centerY are the full width and height.
        int x = (int) (centerX * 2f - 100);
        int y = (int) (centerY * 2f - 100);
        final Menu self = menu;
        closeButton = new Button(game, x, y);
        com.badlogic.gdx.graphics.g2d.Sprite graphic = game.getGraphicManager().getAltas(69).createSprite("button_x");
        graphic.setSize(120, 120);

        closeButton.setupGraphic(graphic);
        closeButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                closeButton.defaultHandleDragLocal(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                closeButton.defaultHandleTouchDownLocal(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // Only a release that the button still counts as inside closes the gray layer and
                // hides the menu; the state is reset to touched-out either way.
                if (closeButton.getState() == Button.TOUCHIN_STATE) {
                    game.getUiCreater().getGrayLayer().close();
                    self.setVisible(false);
                }
                closeButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });
        closeButton.changePosition(0, 0);
    }

    private Button closeButton;

    /**
     * tempTransform is scratch space in updateTansform and then holds the batch's saved matrix
     * inside draw().
     */
    private Matrix4 transform = new Matrix4();
    private Matrix4 transformInverse = new Matrix4();
    private Matrix4 tempTransform = new Matrix4();
    private Vector3 point = new Vector3();

    private void toLocalTransform(Vector3 point) {
        point.mul(transformInverse);
    }

    /**
     * Rebuilds the book-to-screen matrix and its inverse, which every touch handler uses to turn
     * screen points into book coordinates.
     */
    private void updateTansform() {
        transform.idt();
        tempTransform.idt();

        if (scaleX == 1 && scaleY == 1) {
            transform.translate(poX, poY, 0);
        } else {
            // Scales about the book's center and then moves by the position: with centerX 500,
            // scale 0.5 and poX 0, local x=1000 goes to 500, then 250, then 750.
            transform.translate(-centerX, -centerY, 0);
            tempTransform.scl(scaleX, scaleY, 1);
            tempTransform.mul(transform);

            transform.idt();
            transform.translate(centerX + poX, centerY + poY, 0);
            transform.mul(tempTransform);
        }
        transformInverse.set(transform);
        transformInverse.inv();

        valid = true;
    }

    /**
     * Cleared by setPostion and setScale; the matrices are rebuilt lazily on the next draw, so
     * touches use the inverse from the last draw.
     */
    private boolean valid = true;

    /**
     * A page added later sits on top of the right stack, so it is shown before the pages added
     * earlier.
     */
    public void addPageToRightStack(Page page) {
        page.setPosition(centerX, 0);
        rightStack.add(page);
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        currentTouchAble = null;

        point.set(x, y, 0f);
        toLocalTransform(point);
        int localX = (int) point.x;
        int localY = (int) point.y;
        TouchAble touchAble = null;

        // The close button wins over pages; otherwise only the top page of the touched half is
        // tested.
        touchAble = closeButton.detectTouch(localX, localY, 0, 0);
        if (touchAble != null) {
            currentTouchAble = touchAble;
        } else {
            if (localX <= centerX && leftStack.size > 0) {
                Page page = leftStack.get(leftStack.size - 1);
                touchAble = page.detectTouch(localX, localY, pointer, button);
                if (touchAble != null) {
                    // The whole page, not the child that was hit, becomes the forward target, so
                    // the page routes later events itself.
                    currentTouchAble = page;
                }
            }
            if (localX > centerX && rightStack.size > 0) {
                Page page = rightStack.get(rightStack.size - 1);
                touchAble = page.detectTouch(localX, localY, pointer, button);
                if (touchAble != null) {
                    currentTouchAble = page;
                }
            }
        }

        return touchAble;
    }


    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        if (!valid) {
            updateTansform();
        }
        // The batch matrix is saved after updateTansform has finished with tempTransform, so the
        // saved value is not overwritten before it is restored at the end.
        tempTransform.set(batch.getTransformMatrix());
        batch.setTransformMatrix(transform);

        int size;
        Page page;

        // A page is only drawn while the page above it does not fully cover it
        size = leftStack.size;
        for (int i = 0; i < size; i++) {
            page = null;
            // Left page i is skipped while the page above it has rotate 2, which means it lies
            // flat on the left and hides page i; the top page is always drawn.
            if (i < size - 1 && leftStack.get(i + 1).getRotateValue() < 2f) {
                page = leftStack.get(i);
            } else if (i == size - 1) {
                page = leftStack.get(i);
            }
            if (page != null) {
                page.begin(batch);
                page.draw(batch, parentAlpha);
                page.end(batch);
            }
        }

        size = rightStack.size;
        for (int i = 0; i < size; i++) {
            page = null;
            // On the right a page is covered only while the page above it still has rotate 0.
            if (i < size - 1 && rightStack.get(i + 1).getRotateValue() > 0f) {
                page = rightStack.get(i);
            } else if (i == size - 1) {
                page = rightStack.get(i);
            }
            if (page != null) {
                page.begin(batch);
                page.draw(batch, parentAlpha);
                page.end(batch);
            }
        }

        closeButton.draw(batch, parentAlpha);

        batch.setTransformMatrix(tempTransform);
    }

    /**
     * Reports whether the half of the book under the point holds any page, regardless of what part
     * of the page is touched.
     */
    public boolean hasTouchOnPage(int x, int y) {
        point.set(x, y, 0f);
        toLocalTransform(point);
        int localX = (int) point.x;
        float localY = point.y;

        return (localX <= centerX && leftStack.size > 0) || (localX > centerX && rightStack.size > 0);
    }

    /**
     * Walks the left stack from the top down, so left [a, b, c] with c on top is appended to the
     * right stack as c, b, a, leaving a, the first page turned, visible again, flat and not
     * animating.
     */
    public void reset() {
        Page page;
        for (int i = leftStack.size - 1; i >= 0; i--) {
            page = leftStack.get(i);
            page.setFakeRotate(0f);
            page.cancelAutoRotate();
            rightStack.add(page);
        }
        leftStack.clear();
    }

    public void scrollLeftOnePage() {
        if (rightStack.size > 0) {
            rightStack.get(rightStack.size - 1).setAutoRotate(Page.LEFT_DIR);
        }
    }

    /**
     * Turns num pages instantly with no animation, and does nothing at all when the right stack
     * holds fewer than num pages.
     */
    public void scrollLeftSomePage(int num) {
        Page page;
        if (rightStack.size >= num) {
            for (int i = 0; i < num; i++) {
                page = rightStack.pop();
                page.setFakeRotate(2);
                page.cancelAutoRotate();
                leftStack.add(page);
            }
        }
    }

    public void scrollRightOnePage() {
        if (leftStack.size > 0) {
            leftStack.get(leftStack.size - 1).setAutoRotate(Page.RIGHT_DIR);
        }
    }

    /**
     * Only marks the transform for rebuilding; the new position takes effect on the next draw.
     */
    public void setPostion(float x, float y) {
        this.poX = x;
        this.poY = y;
        valid = false;
    }

    private float scaleX = 1;
    private float scaleY = 1;


    public void setScale(float x, float y) {
        this.scaleX = x;
        this.scaleY = y;
        valid = false;
    }

    @Override
    public void update(float delta) {
        closeButton.update(delta);

        Page page;
        int size;
        size = leftStack.size;
        for (int i = 0; i < size; i++) {
            page = leftStack.get(i);
            page.update(delta);
        }

        size = rightStack.size;
        for (int i = 0; i < size; i++) {
            page = rightStack.get(i);
            page.update(delta);
        }

        // At most one page changes stacks in each direction per frame, once its rotate has crossed
        // the upright value 1; the left check runs first, and the page it moves has rotate below
        // 1, so the right check cannot send it straight back.
        if (leftStack.size > 0) {
            if (leftStack.get(leftStack.size - 1).getRotateValue() < 1f) {
                page = leftStack.pop();
                rightStack.add(page);
            }
        }

        if (rightStack.size > 0) {
            if (rightStack.get(rightStack.size - 1).getRotateValue() >= 1f) {
                page = rightStack.pop();
                leftStack.add(page);
            }
        }
    }


}
