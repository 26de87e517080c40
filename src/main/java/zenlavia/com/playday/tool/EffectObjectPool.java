/*
 * Keeps two free lists of reusable effect objects so that touch and tween effects are not
 * allocated on every use. A get call creates an object only when its list is empty and then takes
 * the head; recycle appends the object to the tail for a later get.
 */
package zenlavia.com.playday.tool;

import java.util.LinkedList;

public class EffectObjectPool {
	private LinkedList<TouchEffectObject> touchEffectObjectList;
	private LinkedList<TweenEffectObject> tweenEffectObjectList;
	
	public EffectObjectPool(){
		touchEffectObjectList = new LinkedList<TouchEffectObject>();
		tweenEffectObjectList = new LinkedList<TweenEffectObject>();
	}

	public TouchEffectObject getTouchEffectObject(){
		if(touchEffectObjectList.size() == 0){
			TouchEffectObject touchEffectObject = new TouchEffectObject();
			touchEffectObjectList.add(touchEffectObject);
		}
		// The head is removed, so the pool holds no reference to an object in use until it is
		// recycled.
		TouchEffectObject touchEffectObject = touchEffectObjectList.getFirst();
		touchEffectObjectList.removeFirst();
		
		return touchEffectObject;
	}
	
	public TweenEffectObject getTweenEffectObject(){
		if(tweenEffectObjectList.size() == 0){
			TweenEffectObject tweenEffectObject = new TweenEffectObject();
			tweenEffectObjectList.add(tweenEffectObject);
		}
		
		TweenEffectObject tweenEffectObject = tweenEffectObjectList.getFirst();
		tweenEffectObjectList.removeFirst();
		// Tween objects are reset on each get, so recycled ones need no cleanup; touch objects
		// come back with whatever state they were recycled in.
		tweenEffectObject.reset();
		
		return tweenEffectObject;
	}
	
	public void recycleTouchEffectObject(TouchEffectObject touchEffectObject){
		touchEffectObjectList.add(touchEffectObject);
	}
	
	public void recycleTweenEffectObject(TweenEffectObject tweenEffectObject){
		tweenEffectObjectList.add(tweenEffectObject);
	}
}
