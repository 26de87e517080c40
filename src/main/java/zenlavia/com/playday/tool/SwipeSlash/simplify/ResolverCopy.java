/*
 * Passes swipe points through unchanged, clearing the output and then appending every input point
 * in order.
 */
package zenlavia.com.playday.tool.SwipeSlash.simplify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.tool.SwipeSlash.SwipeResolver;

public class ResolverCopy implements SwipeResolver {

	@Override
	public void resolve(Array<Vector2> points, Array<Vector2> result) {
		result.clear();
		result.addAll(points);
	}
}
