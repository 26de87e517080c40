/*
 * Turns raw swipe points into a path written into the supplied output array.
 */
package zenlavia.com.playday.tool.SwipeSlash;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface SwipeResolver {
	public void resolve (Array<Vector2> input, Array<Vector2> output);
}
