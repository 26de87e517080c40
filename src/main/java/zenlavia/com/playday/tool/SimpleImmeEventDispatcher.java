/*
 * Lazily created singleton with MAX_INDEX listener lists, one per event index. Sending an event
 * calls each non-null listener on that index directly, in list order. removeListener nulls a slot
 * instead of shrinking the list, and sending skips null slots. addListener inserts at the first
 * null slot found.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.utils.Array;

public class SimpleImmeEventDispatcher{

	public final static int HARVEST_LOBSTER_TRAP_EVENT = 0;

	public final static int MAX_INDEX = 10;

	private Array<Array<ImmeEventListener>> listeners;


	public static SimpleImmeEventDispatcher instance;

	public static SimpleImmeEventDispatcher getInstance(){

		if (SimpleImmeEventDispatcher.instance == null){
		
			instance = new SimpleImmeEventDispatcher();

		}

		return instance;
	}


	private SimpleImmeEventDispatcher(){

		listeners = new Array<Array<ImmeEventListener>>(10);

		for(int i=0; i<MAX_INDEX; i++){

			listeners.add(new Array<ImmeEventListener>(6));
		
		}

	}

	/**
	 * Indices of MAX_INDEX or more are ignored silently. Duplicates are not checked, so a listener
	 * added twice is called twice. insert places the listener before the null slot and shifts the
	 * rest, so the null stays in the list.
	 */
	public void addListener(ImmeEventListener listener, int index){
			
		if(index >= MAX_INDEX){

			return;

		}

		Array<ImmeEventListener> eventArray = listeners.get(index);

		boolean inserted = false;
		
		for(int i=0, size=eventArray.size; i<size; i++){

			if(eventArray.get(i)==null){

				eventArray.insert(i, listener);
				inserted = true;
				break;

			}

		}

		if(inserted==false){

			eventArray.add(listener);

		}
		
	}

	/**
	 * Empties every index's list but keeps all MAX_INDEX lists, so later calls still work.
	 */
	public void clearData(){

		if(listeners!=null){

			for(int i=0, size = listeners.size; i<size; i++){

				listeners.get(i).clear();

			}

		}

	}

	/**
	 * Matches by reference and clears only the first matching slot.
	 */
	public void removeListener(ImmeEventListener listener, int index){

		if(index >= MAX_INDEX){

			return;

		}

		Array<ImmeEventListener> eventArray = listeners.get(index);

		for(int i=0, size=eventArray.size; i<size; i++){

			if(eventArray.get(i)==listener){

				eventArray.set(i, null);

				break;
			}

		}		

	}

	/**
	 * Delivers a null event object; use sendImmeEvnet to pass data.
	 */
	public void sendImmeEvent(int index){
			
		if(index >= MAX_INDEX){

			return;

		}
		
		Array<ImmeEventListener> eventArray = listeners.get(index);

		for(int i=0, size = eventArray.size; i<size; i++){

			if(eventArray.get(i)!=null){

				eventArray.get(i).receEvent(null, index);

			}

		}		

	}

	public void sendImmeEvnet(ImmeEventObj obj, int index){

		if(index >= MAX_INDEX){

			return;

		}
		
		Array<ImmeEventListener> eventArray = listeners.get(index);

		for(int i=0, size = eventArray.size; i<size; i++){

			if(eventArray.get(i)!=null){

				eventArray.get(i).receEvent(obj, index);

			}
		
		}		

	}

	public interface ImmeEventListener{

		public void receEvent(ImmeEventObj obj, int index);

	}


	public interface ImmeEventObj{}

}
