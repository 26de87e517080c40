package zenlavia.com.playday.tool.SwipeSlash.mesh;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * The mesh of a swipe trail. update builds it around a path that runs from the oldest point to the
 * newest; draw renders it with the texture the caller has bound to unit 0. The trail is widest and
 * most opaque at the newest point and narrows and fades to nothing at the oldest. Each side of the
 * path is one strip from the outer edge (texture u 0) to the centre line (u 1).
 */
public class SwipeTriStrip {
    private static final float THICKNESS = 30f;
    private static final int MAX_POINTS = 128;

    private final ImmediateModeRenderer20 renderer = new ImmediateModeRenderer20(MAX_POINTS * 2, false, true, 1);
    // per point: centre x, centre y, offset x, offset y (half width along the normal), alpha
    private final float[] points = new float[MAX_POINTS * 5];
    private int pointCount = 0;

    public void update(Array<Vector2> path) {
        // A path longer than the mesh holds keeps its newest points.
        int first = Math.max(0, path.size - MAX_POINTS);
        int n = path.size - first;
        pointCount = n < 2 ? 0 : n;
        float nx = 0, ny = 0;
        for (int i = 0; i < pointCount; i++) {
            Vector2 prev = path.get(first + Math.max(i - 1, 0));
            Vector2 next = path.get(first + Math.min(i + 1, n - 1));
            float dx = next.x - prev.x;
            float dy = next.y - prev.y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // Repeated points keep the previous normal.
            if (len > 0) {
                nx = -dy / len;
                ny = dx / len;
            }
            float t = i / (float) (n - 1);
            float half = THICKNESS * 0.5f * t;
            Vector2 p = path.get(first + i);
            int k = i * 5;
            points[k] = p.x;
            points[k + 1] = p.y;
            points[k + 2] = nx * half;
            points[k + 3] = ny * half;
            points[k + 4] = t;
        }
    }

    public void draw(Matrix4 projection) {
        if (pointCount < 2) return;
        drawSide(projection, 1f);
        drawSide(projection, -1f);
    }

    private void drawSide(Matrix4 projection, float side) {
        renderer.begin(projection, GL20.GL_TRIANGLE_STRIP);
        for (int i = 0; i < pointCount; i++) {
            int k = i * 5;
            float x = points[k], y = points[k + 1], alpha = points[k + 4];
            renderer.color(1f, 1f, 1f, alpha);
            renderer.texCoord(0f, 0f);
            renderer.vertex(x + points[k + 2] * side, y + points[k + 3] * side, 0f);
            renderer.color(1f, 1f, 1f, alpha);
            renderer.texCoord(1f, 0f);
            renderer.vertex(x, y, 0f);
        }
        renderer.end();
    }

    public void dispose() {
        renderer.dispose();
    }
}
