/*
 * A BaseComponent adding nothing, delivered to loaders by ComponentListener.onAttach.
 */
package app.bridge;

public class ActivityComponent extends BaseComponent {}
