package app.core;

import app.cache.RequestCache;
import app.requests.AdCallback;

import support.pool.ObjectPool;

/**
 * Hands out reusable objects: from its own pool first, then from the cache shared with the other
 * requests of the same callback, else a new one from the callback.
 */
public final class AdRequestImpl {

    private final ObjectPool pool;
    private final AdCallback callback;
    private final RequestCache cache;

    public AdRequestImpl(ObjectPool pool, AdCallback callback, RequestCache cache) {
        this.pool = pool;
        this.callback = callback;
        this.cache = cache;
    }

    public Object acquire() {
        Object item = pool.acquire();
        if (item == null) {
            item = cache.take(callback);
        }
        return item != null ? item : callback.create();
    }

    /** A full pool passes the object to the shared cache; returns false when neither keeps it. */
    public boolean release(Object item) {
        return pool.release(item) || cache.put(callback, item);
    }
}
