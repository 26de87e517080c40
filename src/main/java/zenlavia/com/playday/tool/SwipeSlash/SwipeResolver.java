package zenlavia.com.playday.tool.SwipeSlash;

import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;

/**
 * Writes a simplified form of the input points into output.
 */
public interface SwipeResolver {
	public void resolve (a_2<m> input, a_2<m> output);
}
