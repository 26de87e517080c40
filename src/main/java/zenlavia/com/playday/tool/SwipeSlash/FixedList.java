package zenlavia.com.playday.tool.SwipeSlash;

import com.badlogic.gdx.utils.Array;

/**
 * An ordered list of at most capacity items, oldest first. insert adds at the end; once the list
 * is full, the oldest item (index 0) drops out to make room.
 */
public class FixedList<T> extends Array<T> {
    private final int capacity;

    public FixedList(int capacity, Class<T> type) {
        super(true, capacity, type);
        this.capacity = capacity;
    }

    public void insert(T item) {
        if (size >= capacity) removeIndex(0);
        add(item);
    }
}
