package zenlavia.com.playday.calnoNia;

import zenlavia.com.playday.tool.TouchAble;

public interface WorldInterface {
	/**
	 * Detect which beehive tree is touched by finger.
	 * @param touchX
	 * @param touchY
	 * @param screenX
	 * @param screenY
	 * @return TouchAble interface. Return null if no beehive tree is touched.
	 */
	TouchAble getTouchedBeehiveTree(int touchX,int touchY,int screenX,int screenY);
	/**
	 * Detect which world object is touched by finger. Return null if none is touched.
	 */
	TouchAble getTouchedObject(int touchX,int touchY,int screenX,int screenY);
	/**
	 * Detect which ranch is touched by finger.
	 * @param touchX
	 * @param touchY
	 * @param screenX
	 * @param screenY
	 * @return TouchAble interface. Return null if no ranch is touched.
	 */
	TouchAble getTouchedRanch(int touchX,int touchY,int screenX,int screenY);
	/**
	 * Detect which tree is touched by finger.
	 * @param touchX
	 * @param touchY
	 * @param screenX
	 * @param screenY
	 * @return TouchAble interface. Return null if no tree with fruit is touched.
	 */
	TouchAble getTouchedTreeWidthFruit(int touchX,int touchY,int screenX,int screenY);
	/**
	 * Advance every world object by deltaTime seconds.
	 */
	void updateWorld(float deltaTime);
}
