/*
 * BasicLifecycle under another name, declaring nothing of its own.
 */
package app.bridge;

public interface LifecycleHandler extends BasicLifecycle {}
