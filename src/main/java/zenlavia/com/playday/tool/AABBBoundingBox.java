/*
 * Holds an axis-aligned rectangle as one four-int array and answers point-containment and
 * region-overlap queries against it. Both queries compare inclusively, so touching an edge counts.
 * Both assume the first corner holds the smaller x and y, since nothing here reorders the corners.
 */
package zenlavia.com.playday.tool;

public class AABBBoundingBox {

    /**
     * Every accessor and query reads indices 0 to 3 in this order, and setPoints writes all four.
     */
    private int[] points; // leftX, leftY, rightX, RightY

    public AABBBoundingBox() {
        points = new int[4];
    }



    public int getLeftX() {
        return points[0];
    }

    public int getMiddleX() {
        // Integer division truncates, so left 3 and right 8 give 5, not 5.5.
        return (points[2]+points[0])/2;
    }

    public int getMiddleY() {
        return (points[3]+points[1])/2;
    }

    /**
     * Edges are inclusive. True when any box corner lies in the region, or the box extends past
     * both region edges on one axis while overlapping the region on the other.
     */
    public boolean isOverlapRegion(int square_x,int square_y,int square_width,int square_height){
        int[] points = this.points;

        int thisLineX1 = points[0];
        int thisLineY1 = points[1];
        int thisLineX2 = points[2];
        int thisLineY2 = points[3];

        boolean result = false;
        // The four corner tests run in order (x1,y1), (x2,y1), (x2,y2), (x1,y2), and the first hit
        // ends the chain.
        if (thisLineX1 >= square_x && thisLineX1 <= (square_x + square_width) && thisLineY1 >= square_y && thisLineY1 <= (square_y + square_height)) {
            result = true;
        } else if (thisLineX2 >= square_x && thisLineX2 <= (square_x + square_width) && thisLineY1 >= square_y && thisLineY1 <= (square_y + square_height)) {
            result = true;
        } else if (thisLineX2 >= square_x && thisLineX2 <= (square_x + square_width) && thisLineY2 >= square_y && thisLineY2 <= (square_y + square_height)) {
            result = true;
        } else if (thisLineX1 >= square_x && thisLineX1 <= (square_x + square_width) && thisLineY2 >= square_y && thisLineY2 <= (square_y + square_height)) {
            result = true;
        } else if (thisLineY1 < square_y && thisLineY2 > (square_y + square_height)
                && thisLineX1 <= (square_x + square_width) && thisLineX2 >= square_x) {
            // Covers a box that spans the region's full height with no corner inside, e.g. box y
            // 0..100 against region y 10..20 while the x ranges overlap.
            return true;
        } else if (thisLineX1 < square_x && thisLineX2 > (square_x + square_width)
                && thisLineY1 <= (square_y + square_height) && thisLineY2 >= square_y) {
            return true;
        } else {
            // Reached only when no corner is inside and neither axis spans the region, so result
            // is still false here.
            return result;
        }

        return result;
    }

    public boolean isPointInside(int x, int y) {
        int[] points = this.points;

        // Needs x1 <= x2 and y1 <= y2, because with swapped corners no point can satisfy both
        // bounds.
        if (x >= points[0] && x <= points[2] && y >= points[1] && y <= points[3]) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setPoints(int x1, int y1,int x2 ,int y2)
    {
        // Overwrites the existing array in place rather than allocating a new one.
        points[0] = x1;
        points[1] = y1;
        points[2] = x2;
        points[3] = y2;
    }

    /**
     * Uses the same corner layout as setPoints.
     */
    public AABBBoundingBox(int x1, int y1,int x2 ,int y2) {
        points = new int[4];
        points[0] = x1;
        points[1] = y1;
        points[2] = x2;
        points[3] = y2;
    }

}
