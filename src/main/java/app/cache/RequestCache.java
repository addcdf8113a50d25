package app.cache;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Released objects that did not fit their request's own pool, kept by the callback that made
 * them so that a request only gets back objects of its own kind. Holds at most maxSize in all.
 */
public final class RequestCache {

    private final int maxSize;
    private final HashMap<Object, ArrayDeque<Object>> byMaker = new HashMap<>();
    private int size;

    public RequestCache(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Returns false, keeping nothing, when the cache is full. */
    public synchronized boolean put(Object maker, Object item) {
        if (size >= maxSize) {
            return false;
        }
        byMaker.computeIfAbsent(maker, m -> new ArrayDeque<>()).push(item);
        size++;
        return true;
    }

    /** The most recently put object made by maker, or null. */
    public synchronized Object take(Object maker) {
        ArrayDeque<Object> items = byMaker.get(maker);
        if (items == null || items.isEmpty()) {
            return null;
        }
        size--;
        return items.pop();
    }
}
