/*
 * A BaseComponent adding nothing, delivered by StartListener.onStart.
 */
package app.bridge;

public class StartEvent extends BaseComponent {}
