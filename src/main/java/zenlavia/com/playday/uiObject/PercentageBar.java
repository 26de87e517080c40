/*
 * Draws a progress bar from two nine-patches, a board and a progress strip, each placed at the
 * bar's position plus its own offset. The board is stretched to width. setPercentage clamps a
 * fraction and stretches the progress strip to that share of innerBarWidth.
 * defineComponentPosition resets the offsets and widths and repositions both pieces.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;

public class PercentageBar extends UiObject {
    private float percentage;
    /**
     * Defaults used until defineComponentPosition replaces them.
     */
    private int width = 462;
    private int innerBarWidth = 420;
    protected MyNinePatch[] components;
    /**
     * Per-component offsets as {x, y}, with [0] for the board and [1] for the progress strip. They
     * are all zero until defineComponentPosition runs, so the constructor places both pieces at
     * poX, poY.
     */
    protected int[][] diffXYPoints = new int[2][2];

    public PercentageBar(FarmGame game, int poX, int poY, MyNinePatch board, MyNinePatch progress) {
        super(game, poX, poY);
        this.setGraphic(board, progress);
    }

    private void setGraphic(MyNinePatch board, MyNinePatch progress) {
        this.components = new MyNinePatch[2];
        this.components[0] = board;
        this.components[1] = progress;

        this.components[0].setSize(this.width, this.components[0].getHeight());

        for(int i = 0; i < this.components.length; ++i) {
            this.components[i].setPosition((int)(this.poX + this.diffXYPoints[i][0]), (int)(this.poY + this.diffXYPoints[i][1]));
        }

    }

    /**
     * Moves the pieces by x, y from the base position without storing the shift, so a later
     * defineComponentPosition puts them back at poX, poY plus the offsets. The cast truncates the
     * sum.
     */
    public void changePosition(float x, float y) {
        int i = 0;

        for(int length = this.components.length; i < length; ++i) {
            this.components[i].setPosition((int)(this.poX + this.diffXYPoints[i][0] + x), (int)(this.poY + this.diffXYPoints[i][1] + y));
        }
    }

    public void defineComponentPosition(int board_diffX, int board_diffY, int progressBar_diffX, int progressBar_diffy, int width, int innerBarWidth) {
        this.diffXYPoints[0][0] = board_diffX;
        this.diffXYPoints[0][1] = board_diffY;
        this.diffXYPoints[1][0] = progressBar_diffX;
        this.diffXYPoints[1][1] = progressBar_diffy;
        this.width = width;
        this.innerBarWidth = innerBarWidth;

        this.components[0].setSize(this.width, this.components[0].getHeight());

        for(int i = 0; i < this.components.length; ++i) {
            this.components[i].setPosition((int)(this.poX + this.diffXYPoints[i][0]), (int)(this.poY + this.diffXYPoints[i][1]));
        }

    }

    /**
     * The board is drawn first so the progress strip appears over it.
     */
    public void draw(Batch batch, float parentAlpha) {
        if (this.isVisible) {
            for(int i = 0; i < this.components.length; ++i) {
                this.components[i].draw(batch);
            }
        }

    }

    public int getHeight() {
        return this.components[0].getHeight();
    }

    public int getWidth() {
        return this.components[0].getWidth();
    }

    protected void setupGraphic() {
    }

    /**
     * A white tint leaves the texture colours unchanged and alters only the transparency.
     */
    public void setAlpha(float alpha) {
        this.components[0].setColor(1.0F, 1.0F, 1.0F, alpha);
        this.components[1].setColor(1.0F, 1.0F, 1.0F, alpha);
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        // Values at or below 0.08 become 0.08, and values above 1 become 1. With innerBarWidth
        // 420, 0.5 gives a width of 210, and 0.02 gives 0.08 * 420 = 33.6, cut to 33.
        // MyNinePatch.setSize keeps the strip's height and reflows it at its current position.
        if (this.percentage <= 0.08F) {
            this.percentage = 0.08F;
        } else if (this.percentage > 1.0F) {
            this.percentage = 1.0F;
        }

        this.components[1].setSize((int)(this.percentage * this.innerBarWidth), this.components[1].getHeight());
    }

    public void update(float delta) {
    }
}
