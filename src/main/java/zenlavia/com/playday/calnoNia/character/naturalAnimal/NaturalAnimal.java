/*
 * Lets an animal wander the farm world inside fixed row and column bounds. A random move picks a
 * nearby free tile to head for. If that fails, an escape search steps toward a tile on a
 * surrounding ring. If both fail, the animal stays where it is. Fixed speeds then carry it toward
 * the target each frame, and update advances the skeleton animation before running the behaviour
 * at index state. The constructor sets location points, then calls the behaviour and graphic
 * hooks, so subclasses fill those in by overriding them.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.calnoNia.character.GeneralBehaviour;

public abstract class NaturalAnimal extends GameCharacter {
    protected boolean isFaceRight = true;


    /**
     * Index 0 is an inclusive lower limit and index 1 an exclusive upper limit. Rows span 2 to
     * worldRowNum-3, and columns span 10 to worldColumnNum-3.
     */
    protected int[] rowBound, columnBound;
    protected float targetX, targetY;
    /**
     * Indexes behaviours in update, so it must stay below behaviours.length.
     */
    protected int state;
    protected GeneralBehaviour behaviours[];

    public NaturalAnimal(FarmGame farmGame, int startX, int startY) {
        super(farmGame, startX, startY);
        this.skeletonRenderer = farmGame.getSkeletonRenderer();

        locationPoints = new int[3][2];
        baseSize = new int[]{1, 1};
        boundingBox = new int[4];

        rowBound = new int[2];
        columnBound = new int[2];
        rowBound[0] = 2;
        rowBound[1] = GameSetting.worldRowNum - 2;
        columnBound[0] = 10;
        columnBound[1] = GameSetting.worldColumnNum - 2;

        // These hooks run inside the superclass constructor, before any subclass field
        // initialisers or constructor body.
        setupLocationPoints(startX, startY);
        setupBehaviour();
        setupGraphic();


    }

    protected void setupBehaviour() {
    }

    protected void setupGraphic() {
    }

    /**
     * Moves rowColumn one tile diagonally toward the target, then clamps it into bounds. An equal
     * coordinate still changes, by minus one. From (5,12) toward (5,20) it gives (4,13). A column
     * that falls to 9 is raised to 10.
     */
    private void findDirectionByPoint(int[] rowColumn, int rowTarget, int columnTarget) {

        if (rowTarget > rowColumn[0])
            rowColumn[0]++;
        else
            rowColumn[0]--;

        if (columnTarget > rowColumn[1])
            rowColumn[1]++;
        else
            rowColumn[1]--;

        if (rowColumn[0] < rowBound[0]) {
            rowColumn[0] = rowBound[0];
        } else if (rowColumn[0] >= rowBound[1]) {
            rowColumn[0] = rowBound[1] - 1;
        }

        if (rowColumn[1] < columnBound[0]) {
            rowColumn[1] = columnBound[0];
        } else if (rowColumn[1] >= columnBound[1]) {
            rowColumn[1] = columnBound[1] - 1;
        }
    }

    /**
     * The offset is truncated from the range [-1, range-1), so range 3 gives -1, 0 or 1 on each
     * axis. rowColumn changes only when the new tile is in bounds and holds no world object.
     * Otherwise it is left as is and the method returns false.
     */
    private boolean findRandDirection(int[] rowColumn, int range) {

        int rowStart = rowColumn[0] + ((int) (Math.random() * range) - 1);
        int columnStart = rowColumn[1] + ((int) (Math.random() * range) - 1);

        if (rowStart >= rowBound[0] && rowStart < rowBound[1] &&
                columnStart >= columnBound[0] && columnStart < columnBound[1] &&
                game.getWorldCreater().getWorld().getWorldBase()[rowStart][columnStart].getWorldObject() == null) {
            rowColumn[0] = rowStart;
            rowColumn[1] = columnStart;
            return true;
        }
        return false;
    }

    /**
     * Walks two square rings, at distance 3 and then 5, taking the first in-bounds cell that is
     * not null, whatever object it holds. It then steps one tile toward that cell. From (20,30) at
     * range 3, the first candidate is (23,27). The scan follows row r+3 over columns 27 to 29,
     * then column 27 over rows 23 down to 21. It then moves to the opposite corner.
     */
    private boolean findToEscape(int[] rowColumn) {

        Tile[][] baseCells = game.getWorldCreater().getWorld().getWorldBase();

        int range = 3;

        for (int r = 0; r < 2; r++) {
            int rowStart = rowColumn[0] + range;
            int columnStart = rowColumn[1] - range;

            for (int i = 0; i < range; i++) {
                if (rowStart >= rowBound[0] && rowStart < rowBound[1] && columnStart + i >= columnBound[0] &&
                        columnStart + i < columnBound[1] &&
                        baseCells[rowStart][columnStart + i] != null) {
                    findDirectionByPoint(rowColumn, rowStart, columnStart + i);
                    return true;
                }
            }

            for (int i = 0; i < range; i++) {
                if (rowStart - i >= rowBound[0] && rowStart - i < rowBound[1] &&
                        columnStart >= columnBound[0] && columnStart < columnBound[1] &&
                        baseCells[rowStart - i][columnStart] != null) {
                    findDirectionByPoint(rowColumn, rowStart - i, columnStart);
                    return true;
                }
            }

            rowStart = rowColumn[0] - range;
            columnStart = rowColumn[1] + range;

            for (int i = 0; i < range; i++) {
                if (rowStart + i >= rowBound[0] && rowStart + i < rowBound[1] &&
                        columnStart >= columnBound[0] && columnStart < columnBound[1] &&
                        baseCells[rowStart + i][columnStart] != null) {
                    findDirectionByPoint(rowColumn, rowStart + i, columnStart);
                    return true;
                }
            }

            for (int i = 0; i < range; i++) {
                if (rowStart >= rowBound[0] && rowStart < rowBound[1] &&
                        columnStart - i >= columnBound[0] && columnStart - i < columnBound[1] &&
                        baseCells[rowStart][columnStart - i] != null) {
                    findDirectionByPoint(rowColumn, rowStart, columnStart - i);
                    return true;
                }
            }

            // The second pass widens the ring from 3 to 5.
            range += 2;
        }
        return false;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        skeletonRenderer.draw(batch, skeleton);
    }

    protected void findRandomTargetPosition(int range) {

        int tempLocationMap[] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) poX, (int) poY);

        // Uses <= and >= here, so a position on a lower bound also counts as outside. In that case
        // the position is reset to fixed coordinates and converted again.
        if (tempLocationMap[0] <= rowBound[0] || tempLocationMap[0] >= rowBound[1] ||
                tempLocationMap[1] <= columnBound[0] || tempLocationMap[1] >= columnBound[1]) {
            poX = 6400;
            poY = 2500;
            tempLocationMap = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) poX, (int) poY);
        }

        // A random step is tried only when the current tile is free. Either success aims at the
        // chosen tile's position plus 96 and 48.
        if (game.getWorldCreater().getWorld().getWorldBase()[tempLocationMap[0]][tempLocationMap[1]].getWorldObject() == null &&
                findRandDirection(tempLocationMap, range)) {
            targetX = game.getWorldCreater().getWorld().getWorldBase()[tempLocationMap[0]][tempLocationMap[1]].getPoX() + 96.0F;
            targetY = game.getWorldCreater().getWorld().getWorldBase()[tempLocationMap[0]][tempLocationMap[1]].getPoY() + 48.0F;
        } else if (findToEscape(tempLocationMap)) {
            targetX = game.getWorldCreater().getWorld().getWorldBase()[tempLocationMap[0]][tempLocationMap[1]].getPoX() + 96.0F;
            targetY = game.getWorldCreater().getWorld().getWorldBase()[tempLocationMap[0]][tempLocationMap[1]].getPoY() + 48.0F;
        } else {
            targetX = poX;
            targetY = poY;
        }

        // Speeds have fixed sizes, 50 across and 25 vertically, whatever the distance. The sign
        // follows the direction, and the flip follows isFaceRight.
        if (targetX > poX) {
            xSpeed = 50;
            skeleton.setFlipX(isFaceRight);
        } else if (targetX == poX) {
            xSpeed = 0;
        } else {
            xSpeed = -50;
            skeleton.setFlipX(!isFaceRight);
        }
        if (targetY > poY)
            ySpeed = 25;
        else if (targetY == poY)
            ySpeed = 0;
        else
            ySpeed = -25;


    }


    /**
     * Each axis moves only while it is more than 10 pixels from its target, so a poX of 95 against
     * a targetX of 100 stays put. It returns false in every case, and the caller must judge
     * arrival.
     */
    protected boolean moveToTargerPoint(float deltaTime) {

        if (poX < targetX - 10 || poX > targetX + 10) {
            poX += xSpeed * deltaTime;
        }


        if (poY < targetY - 10 || poY > targetY + 10) {
            poY += ySpeed * deltaTime;
        }

        skeleton.setX(poX);
        skeleton.setY(poY);

        // Keeps the location points in step with the new pixel position.
        setupLocationPoints((int) poX, (int) poY);
        return false;
    }


    @Override
    public void update(float deltaTime) {
        // The window from lastTime to time lets apply fire events between the two. Looping is on.
        this.lastTime = this.time;
        this.time += deltaTime;
        animations[this.animationState].apply(skeleton, this.lastTime, this.time, true, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(deltaTime);

        // The behaviour acts only after the pose is updated for this frame.
        behaviours[state].act(deltaTime);
    }
}
