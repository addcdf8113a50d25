package app.requests;

import app.cache.RequestCache;

import app.core.AdRequestImpl;

import support.pool.SynchronizedObjectPool;

public abstract class AdRequestFactory {
    /**
     * Shared by every request created here, while each request gets its own pool of size poolSize.
     */
    public static final RequestCache cache = new RequestCache(25);

    public static AdRequestImpl createRequest(int poolSize, AdCallback adCallback) {
        return new AdRequestImpl(new SynchronizedObjectPool(poolSize), adCallback, cache);
    }
}
