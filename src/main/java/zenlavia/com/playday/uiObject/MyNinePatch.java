/*
 * Cuts a TextureRegion into up to nine sprites along left, right, top and bottom border widths,
 * then lays them out and draws them as one stretchable rectangle. The constructor fills a
 * nine-slot array row by row from the top, and folds away an empty left column or top row. setSize
 * recomputes the middle width and height from the fixed borders, resizes only the stretchable
 * pieces, and then calls setPosition, which stacks every piece up from the bottom-left corner.
 * Colour and rotation are copied to each piece in turn, and null slots are skipped everywhere.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyNinePatch {
    /**
     * Slot indices into patches, in row-major order from the top row; the methods below index the
     * array with the same literal numbers.
     */
    public static final int TOP_LEFT = 0;
    public static final int TOP_CENTER = 1;
    public static final int TOP_RIGHT = 2;
    public static final int MIDDLE_LEFT = 3;
    public static final int MIDDLE_CENTER = 4;
    public static final int MIDDLE_RIGHT = 5;
    public static final int BOTTOM_LEFT = 6;
    public static final int BOTTOM_CENTER = 7;
    public static final int BOTTOM_RIGHT = 8;
    /**
     * Bottom-left corner of the whole patch in drawing coordinates, set only by setPosition.
     */
    private int poX = 0;
    private int poY = 0;
    /**
     * The middle sizes start as the region size minus the borders and are recomputed by setSize;
     * the border sizes stay as cut, apart from the top/bottom swap in the constructor.
     */
    private int middleWidth;
    private int middleHeight;
    private int leftWidth;
    private int rightWidth;
    private int topHeight;
    private int bottomHeight;
    private Sprite[] patches;
    /**
     * Overall size reported by getHeight and getWidth: the region size after construction, and the
     * requested size after setSize.
     */
    private int totalHeight;
    private int totalWidth;

    public MyNinePatch(TextureRegion region, int left, int right, int top, int bottom) {
        if (region == null) {
            throw new IllegalArgumentException("region cannot be null.");
        } else {
            // Example: a 30x20 region with left 5, right 5, top 4 and bottom 4 gives middleWidth
            // 20 and middleHeight 12, so the top-right piece is cut at x 25, y 0 with size 5x4.
            this.middleWidth = region.getRegionWidth() - left - right;
            this.middleHeight = region.getRegionHeight() - top - bottom;
            this.leftWidth = left;
            this.rightWidth = right;
            this.topHeight = top;
            this.bottomHeight = bottom;
            this.patches = new Sprite[9];

            for(int i = 0; i < 9; ++i) {
                this.patches[i] = null;
            }

            // Region y grows downward here, so the top row is cut from y 0. A piece is cut only
            // when both its width and height are positive, so a zero border leaves its slots null.
            if (top > 0) {
                if (left > 0) {
                    this.patches[0] = new Sprite(region, 0, 0, left, top);
                }

                if (this.middleWidth > 0) {
                    this.patches[1] = new Sprite(region, left, 0, this.middleWidth, top);
                }

                if (right > 0) {
                    this.patches[2] = new Sprite(region, left + this.middleWidth, 0, right, top);
                }
            }

            if (this.middleHeight > 0) {
                if (left > 0) {
                    this.patches[3] = new Sprite(region, 0, top, left, this.middleHeight);
                }

                if (this.middleWidth > 0) {
                    this.patches[4] = new Sprite(region, left, top, this.middleWidth, this.middleHeight);
                }

                if (right > 0) {
                    this.patches[5] = new Sprite(region, left + this.middleWidth, top, right, this.middleHeight);
                }
            }

            if (bottom > 0) {
                if (left > 0) {
                    this.patches[6] = new Sprite(region, 0, top + this.middleHeight, left, bottom);
                }

                if (this.middleWidth > 0) {
                    this.patches[7] = new Sprite(region, left, top + this.middleHeight, this.middleWidth, bottom);
                }

                if (right > 0) {
                    this.patches[8] = new Sprite(region, left + this.middleWidth, top + this.middleHeight, right, bottom);
                }
            }

            // With no left or middle column, the right column is the only one, so it moves into
            // the centre slots. setSize then stretches it to the middle width, and setPosition
            // places it at poX because leftWidth is zero.
            if (left == 0 && this.middleWidth == 0) {
                this.patches[1] = this.patches[2];
                this.patches[4] = this.patches[5];
                this.patches[7] = this.patches[8];
                this.patches[2] = null;
                this.patches[5] = null;
                this.patches[8] = null;
            }

            // Likewise, with no top or middle row, the bottom row moves into the middle slots,
            // which setSize stretches in height.
            if (top == 0 && this.middleHeight == 0) {
                this.patches[3] = this.patches[6];
                this.patches[4] = this.patches[7];
                this.patches[5] = this.patches[8];
                this.patches[6] = null;
                this.patches[7] = null;
                this.patches[8] = null;
                // The bottom border is then counted as the top one, so the moved row sits at poY.
                this.topHeight = this.bottomHeight;
                this.bottomHeight = 0;
            }

            this.totalHeight = this.middleHeight + this.topHeight + this.bottomHeight;
            this.totalWidth = this.middleWidth + this.leftWidth + this.rightWidth;
        }
    }

    /**
     * Draws the pieces in slot order, top row first. A new Sprite sits at the origin, so every
     * piece draws there until setPosition or setSize has run.
     */
    public void draw(Batch batch) {
        for(int i = 0; i < 9; ++i) {
            if (this.patches[i] != null) {
                this.patches[i].draw(batch);
            }
        }

    }

    public int getHeight() {
        return this.totalHeight;
    }

    public int getWidth() {
        return this.totalWidth;
    }

    public int getX() {
        return this.poX;
    }

    public int getY() {
        return this.poY;
    }

    /**
     * Applies the same tint to each existing piece, column by column; the order has no effect on
     * the result.
     */
    public void setColor(float red, float green, float blue, float alpha) {
        if (this.patches[0] != null) {
            this.patches[0].setColor(red, green, blue, alpha);
        }

        if (this.patches[3] != null) {
            this.patches[3].setColor(red, green, blue, alpha);
        }

        if (this.patches[6] != null) {
            this.patches[6].setColor(red, green, blue, alpha);
        }

        if (this.patches[1] != null) {
            this.patches[1].setColor(red, green, blue, alpha);
        }

        if (this.patches[4] != null) {
            this.patches[4].setColor(red, green, blue, alpha);
        }

        if (this.patches[7] != null) {
            this.patches[7].setColor(red, green, blue, alpha);
        }

        if (this.patches[2] != null) {
            this.patches[2].setColor(red, green, blue, alpha);
        }

        if (this.patches[5] != null) {
            this.patches[5].setColor(red, green, blue, alpha);
        }

        if (this.patches[8] != null) {
            this.patches[8].setColor(red, green, blue, alpha);
        }

    }

    /**
     * Rows stack upward: the bottom row at poY, the middle row at poY + bottomHeight and the top
     * row at poY + bottomHeight + middleHeight. Columns start at poX, poX + leftWidth and poX +
     * leftWidth + middleWidth. With borders 5/5/4/4, a 20x12 middle and position (100, 50), the
     * top-right piece lands at (125, 66).
     */
    public void setPosition(int x, int y) {
        this.poX = x;
        this.poY = y;
        if (this.patches[0] != null) {           //topLeft
            this.patches[0].setPosition(x, this.poY + this.middleHeight + this.bottomHeight);
        }

        if (this.patches[3] != null) {            //middleLeft
            this.patches[3].setPosition(x, this.bottomHeight + this.poY);
        }

        if (this.patches[6] != null) {           //bottomLeft
            this.patches[6].setPosition(x, this.poY);
        }

        if (this.patches[1] != null) {                      //topMiddle
            this.patches[1].setPosition(this.leftWidth + this.poX, this.poY + this.middleHeight + this.bottomHeight);
        }

        if (this.patches[4] != null) {                      //middleMiddle
            this.patches[4].setPosition(this.leftWidth + this.poX, this.bottomHeight + this.poY);
        }

        if (this.patches[7] != null) {                      //bottomMiddle
            this.patches[7].setPosition(this.leftWidth + this.poX, this.poY);
        }

        if (this.patches[2] != null) {                      //topRight
            this.patches[2].setPosition(this.middleWidth + this.poX + this.leftWidth, this.poY + this.middleHeight + this.bottomHeight);
        }

        if (this.patches[5] != null) {                      //middleRight
            this.patches[5].setPosition(this.middleWidth + this.poX + this.leftWidth, this.bottomHeight + this.poY);
        }

        if (this.patches[8] != null) {                      //bottomRight
            this.patches[8].setPosition(this.poX + this.middleWidth + this.leftWidth, this.poY);
        }
    }

    /**
     * Sets the same angle on each piece separately, so each piece turns about its own origin
     * rather than about the patch as a whole.
     */
    public void setRoatation(float rotation) {
        if (this.patches[0] != null) {
            this.patches[0].setRotation(rotation);
        }

        if (this.patches[3] != null) {
            this.patches[3].setRotation(rotation);
        }

        if (this.patches[6] != null) {
            this.patches[6].setRotation(rotation);
        }

        if (this.patches[1] != null) {
            this.patches[1].setRotation(rotation);
        }

        if (this.patches[4] != null) {
            this.patches[4].setRotation(rotation);
        }

        if (this.patches[7] != null) {
            this.patches[7].setRotation(rotation);
        }

        if (this.patches[2] != null) {
            this.patches[2].setRotation(rotation);
        }

        if (this.patches[5] != null) {
            this.patches[5].setRotation(rotation);
        }

        if (this.patches[8] != null) {
            this.patches[8].setRotation(rotation);
        }

    }

    /**
     * Corners keep their cut size. The top and bottom middle pieces take the new middle width, the
     * left and right middle pieces take the new middle height, and the centre takes both. For
     * example, borders 5/5/4/4 resized to 100x40 give a 90x32 centre. A width below leftWidth +
     * rightWidth gives a negative middleWidth, which is passed on unchanged.
     */
    public void setSize(int width, int height) {
        this.totalWidth = width;
        this.totalHeight = height;
        this.middleWidth = this.totalWidth - this.leftWidth - this.rightWidth;     //on fixe la microlarg
        this.middleHeight = this.totalHeight - this.topHeight - this.bottomHeight;  //idem pour la hauter
        if (this.patches[1] != null) {
            this.patches[1].setSize(this.middleWidth, this.patches[1].getHeight());
        }

        if (this.patches[4] != null) {
            this.patches[4].setSize(this.middleWidth, this.middleHeight);
        }

        if (this.patches[7] != null) {
            this.patches[7].setSize(this.middleWidth, this.patches[7].getHeight());
        }

        if (this.patches[3] != null) {
            this.patches[3].setSize(this.patches[3].getWidth(), this.middleHeight);
        }

        if (this.patches[5] != null) {
            this.patches[5].setSize(this.patches[5].getWidth(), this.middleHeight);
        }

        // Piece positions depend on middleWidth and middleHeight, so the pieces are reflowed at
        // the stored corner after the resize.
        this.setPosition(this.poX, this.poY);
    }
}
