package zenlavia.com.playday.ext;

import com.badlogic.gdx.utils.IntIntMap;

/**
 * Int keys mapped to int values, as read from the static data (for example the instant-finish
 * cost per duration in seconds). Putting a key again replaces its value, and a key that was never
 * put reads as 0.
 */
public class SparseIntArray {

    private final IntIntMap values = new IntIntMap();

    public void put(int key, int value) {
        values.put(key, value);
    }

    public int get(int key) {
        return values.get(key, 0);
    }
}
