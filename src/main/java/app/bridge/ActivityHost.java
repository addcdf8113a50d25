/*
 * An ActivityComponent adding nothing, so ComponentListener.onAttach can receive it too.
 */
package app.bridge;

public class ActivityHost extends ActivityComponent {}
