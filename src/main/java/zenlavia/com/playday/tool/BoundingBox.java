package zenlavia.com.playday.tool;

import com.badlogic.gdx.utils.Array;

/**
 * Polygon of points in insertion order; the last point joins back to the first. With no points,
 * the result is false.
 */
public class BoundingBox {
    private Array<int[]> points = new Array<int[]>(4); // container for points;

    public void addPoint(int x, int y) {
        int[] tempPoint = new int [2];
        tempPoint[0] = x;
        tempPoint[1] = y;
        points.add(tempPoint);
    }

    // ray casting: the point is inside when a ray to the right crosses the polygon edges an odd number of times
    public boolean isInBoundBox(int x, int y) {
        int pCount = points.size;
        int cross = 0;

        for (int i = 0; i < pCount; i++) {
            int next = i + 1;
            next = next % pCount;
            if (intersect(x, y, points.get(i)[0], points.get(i)[1], points.get(next)[0], points.get(next)[1]))
                cross++;
        }
        if (cross % 2 == 1)
            return true;
        else
            return false;
    }

    private boolean intersect(float px, float py, float x1, float y1, float x2, float y2) {
        // Moves the ray off a vertex shared by two edges so it is counted once.
        if ((py == y1) || (py == y2)) {
            py = py + 0.1f;
        }

        float x;
        if (x1 == x2) {
            // vertical edge: the crossing lies on the edge itself
            x = x1;
        } else {
            float k = (y1 - y2) / (x1 - x2);
            float b= y1 - k * x1;
            x=(py - b) / k;
        }

        // py must lie strictly between y1 and y2, so horizontal edges never count.
        if ((y2 > y1 && py > y1 && py < y2 && x > px) || (y1 > y2 && py > y2 && py < y1 && x > px)) {
            return true;
        } else {
            return false;
        }
    }



}
