/*
 * Only BasicLifecycle's callbacks and defaults; this interface adds no members.
 */
package app.bridge;

public interface ViewLifecycle extends BasicLifecycle {}
