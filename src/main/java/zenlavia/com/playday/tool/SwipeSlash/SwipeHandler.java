/*
 * Records one pointer's drag as raw points and, after each change, runs them through a
 * SwipeResolver to rebuild the smoothed path that callers read through path(). touchDown starts a
 * new swipe. touchDragged adds a point only once the finger has moved far enough from the last
 * kept point. touchUp ends the swipe. update() clears a swipe still marked as drawing when no drag
 * event arrived since the previous update call, so a finger held still loses its trail. Both
 * arrays are created once here and reused, so callers see their contents change in place.
 */
package zenlavia.com.playday.tool.SwipeSlash;

import com.badlogic.gdx.InputAdapter;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.tool.SwipeSlash.simplify.ResolverRadialChaikin;

public class SwipeHandler extends InputAdapter {
    /**
     * Only events from pointer 0 are handled; other pointers get false so the event can reach
     * other processors.
     */
    private int inputPointer = 0;
    public int initialDistance = 10;
    public int minDistance = 20;
    private Vector2 lastPoint = new Vector2();
    private boolean isDrawing = false;
    /**
     * Capacity comes from the resolution passed to the constructor, the same value used for the
     * simplified array.
     */
    private FixedList<Vector2> inputPoints;
    private Array<Vector2> simplified;
    private SwipeResolver simplifier = new ResolverRadialChaikin();
    private float dragDeltaDistance = 0;

    public SwipeHandler(int resolution) {
        inputPoints = new FixedList<Vector2>(resolution, Vector2.class);
        simplified = new Array<Vector2>(true, resolution, Vector2.class);

        // Resolving once at construction fills simplified from the empty input, so path() is
        // usable before any touch.
        resolve();
    }

    /***
     * @return distance of the latest drag, reset on update
     */
    public float getDragDeltaDistance() {
        return dragDeltaDistance;
    }

    /***
     * @return true if a swipe is being drawn
     */
    public boolean getIsDrawing() {
        return isDrawing;
    }

    /***
     * @return the raw inputPoints array
     */
    public Array<Vector2> input() {
        return inputPoints;
    }

    /***
     * @return the simplified input array
     */
    public Array<Vector2> path() {
        //NOTE this array is created internally by the handler
        return simplified;
    }

    public void removeSwipe() {
        inputPoints.clear();
        resolve();
        isDrawing = false;
    }

    public void resolve() {
        simplifier.resolve(inputPoints, simplified);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (pointer != inputPointer) return false;
        isDrawing = true;

        inputPoints.clear();
        lastPoint = new Vector2(x,y);
        inputPoints.insert(lastPoint);
        dragDeltaDistance = 0;
        resolve();
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (pointer != inputPointer) return false;
        isDrawing = true;

        Vector2 newPoint = new Vector2(x,y);
        float dx = newPoint.x - lastPoint.x;
        float dy = newPoint.y - lastPoint.y;
        float l = (float)Math.sqrt(dx*dx + dy*dy);
        // Recorded even when the point is rejected below, so update() still counts a small move as
        // activity and keeps the swipe.
        dragDeltaDistance = l;

        // the first segment only needs initialDistance, later ones need minDistance
        if (l >= minDistance || (inputPoints.size <= 1 && l >= initialDistance)) {
            inputPoints.insert(newPoint);
            lastPoint = newPoint;
            resolve();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Resolving before clearing leaves the finished path in simplified while the raw input is
        // emptied; false lets other processors see the release.
        resolve();
        inputPoints.clear();
        isDrawing = false;
        return false;
    }

    public void update() {
        // reset swipe drawing
        if (isDrawing && dragDeltaDistance == 0)
            removeSwipe();

        dragDeltaDistance = 0;
    }
}
