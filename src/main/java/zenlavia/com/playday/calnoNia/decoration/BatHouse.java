/*
 * A decoration that acts as a landing spot for up to MAX_BAT birds at once. It keeps a list of the
 * birds that have landed and sends all of them away when the house is emptied.
 */
package zenlavia.com.playday.calnoNia.decoration;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Bird;

public class BatHouse extends SpineDecorator{
	
	public static final int MAX_BAT = 10;
	private LinkedList<Bird> batRefs = new LinkedList<Bird>();
	/**
	 * Snapshot buffer reused by emptyLand. Its size is MAX_BAT, the same limit that canLandOn
	 * applies to batRefs.
	 */
	private Bird[] tempBatRefs = new Bird[MAX_BAT];
	
	public BatHouse(FarmGame game, int base_width, int base_height, int POx, int POy,
			int world_object_no, String world_object_model_id) {
		super(game, base_width, base_height, POx, POy, world_object_no,
				world_object_model_id);
	}
	
	@Override
	public boolean canLandOn() {
		if(batRefs.size() < MAX_BAT){
			return true;
		}
		return false;
	}

	@Override
	public void emptyLand() {
		// Clears any entries left over from an earlier call so a stale bird is not told to fly
		// away again.
		for(int i=0; i<MAX_BAT; i++){
			tempBatRefs[i] = null;
		}
		// Copy first, since flying away may modify batRefs
		int i=0;
		for(Bird w: batRefs){
			tempBatRefs[i] = w;
			i++;
		}
		for(i=0; i<MAX_BAT; i++){
			if(tempBatRefs[i] != null){
				tempBatRefs[i].flyAway();
			}
		}
		batRefs.clear();
	}

	@Override
	public int getlandOnPox() {
		// Spreads landing points around the second location point: the x offset runs from -50 to
		// +49.
		return locationPoints[1][0]+(int) (Math.random() * 100.0 - 50.0);
	}

	@Override
	public int getLandOnPoY() {
		// The y offset runs from 0 to 99 and is only ever added, never subtracted.
		return locationPoints[1][1]+ (int) (Math.random() * 100.0);
	}

	@Override
	public void landOn(Bird b, boolean landOff) {
		// remove does nothing if the bird is absent. push adds to the front with no duplicate
		// check, so a bird that lands twice is listed twice.
		if(landOff){
			batRefs.remove(b);
		}else{
			batRefs.push(b);
		}
	}

	@Override
	public int getSpecialCode() {
		return 20;
	}

	@Override
	public int getLandPoHeight() {
		return 25;
	}
}
