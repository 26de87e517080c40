/*
 * Smooths a swipe polyline. resolve copies inputs of two or fewer points; otherwise it may first
 * drop points within simplifyTolerance of the last kept one, then runs Chaikin corner cutting
 * iterations times. Each pass puts points at every segment's quarter and three-quarter marks and
 * keeps both endpoints, so n points become 2n.
 */
package zenlavia.com.playday.tool.SwipeSlash.simplify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.tool.SwipeSlash.SwipeResolver;

/**
 * 這可以把任何輸入轉成光滑曲線. 某些輸入可能無早光滑處理
 * (譬如 v1, v3, v2, v3, v4). 各位玩家請別這樣擺啊.
 * 
 */
public class ResolverRadialChaikin implements SwipeResolver {

	/**
	 * 設置迭代次數. (<=0 則不做平滑處理)
	 */
	public static int iterations = 2;
	/**
	 * 使用半徑距離簡化法來先簡化一遍點. 把 tolerance 設到 >0 來啟動此動作. <br>
	 * 這是容許誤差距離.
	 */
	public static float simplifyTolerance = 35;

	/**
	 * Holds thinned points, then each pass's copy of output; reused across calls.
	 */
	private Array<Vector2> tmp = new Array<Vector2>(Vector2.class);

	/**
	 * 2個點的距離平方
	 */
	public static float distSq(Vector2 p1, Vector2 p2) {
		float dx = p1.x - p2.x;
		float dy = p1.y - p2.y;
		return dx * dx + dy * dy;
	}

	/**
	 * 移除與前一個保留點距離太近的點 (半徑距離簡化法). 終點一定會保留.
	 */
	static public void simplify(Array<Vector2> pts, float sqTolerance, Array<Vector2> simplified) {
		int len = pts.size;

		Vector2 point = new Vector2();
		Vector2 prevPoint = pts.get(0);

		simplified.clear();
		simplified.add(prevPoint);

		int i = 1;
		for (; i < len; i++) {
			point = pts.get(i);
			// The comparison is squared: with tolerance 35 the limit is 1225, so a point 30 away
			// (900) is dropped and one 40 away (1600) is kept.
			if (distSq(point, prevPoint) > sqTolerance) {
				simplified.add(point);
				prevPoint = point;
			}
		}

		// point is the last input here; it is added only if the loop did not already keep it.
		if (!prevPoint.equals(point)) {
			simplified.add(point);
		}
	}

	/**
	 * 產生新點
	 */
	static public void smooth(Array<Vector2> pts, Array<Vector2> smoothed) {
		smoothed.clear();
		smoothed.ensureCapacity(pts.size * 2);

		// 起點位 pts[0], 終點位 pts[pts.size-1]
		// 中間每個點按順序, 產生 ¼ 會在往前的地方, ¾ 會在往前的地方
		// 結果會變得更為平滑. 起點 跟 終點依然不變.
		smoothed.add(pts.get(0));
		for (int i = 0; i < pts.size - 1; i++) {
			Vector2 p0 = pts.get(i);
			Vector2 p1 = pts.get(i + 1);

			Vector2 q1 = new Vector2(0.75f * p0.x + 0.25f * p1.x, 0.75f * p0.y + 0.25f * p1.y);
			Vector2 q2 = new Vector2(0.25f * p0.x + 0.75f * p1.x, 0.25f * p0.y + 0.75f * p1.y);

			smoothed.add(q1);
			smoothed.add(q2);
		}
		smoothed.add(pts.get(pts.size - 1));
	}

	@Override
	public void resolve(Array<Vector2> input, Array<Vector2> output) {
		output.clear();

		int len = input.size;
		if (len <= 2) {
			output.addAll(input);
		} else {
			Array<Vector2> points = input;
			if (simplifyTolerance > 0 && len > 3) {
				simplify(input, simplifyTolerance * simplifyTolerance, tmp);
				points = tmp;
			}

			int it = iterations;
			if (it <= 0) {
				output.addAll(points);
			} else if (it == 1) {
				smooth(points, output);
			} else {
				Array<Vector2> current = points;
				while (true) {
					smooth(current, output);
					// smooth clears its destination before reading, so each pass's output is
					// copied to tmp to serve as the next input.
					tmp.clear();
					tmp.addAll(output);
					current = tmp;
					it--;
					if (it <= 0)
						break;
				}
			}
		}
	}
}
