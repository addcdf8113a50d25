/*
 * A BaseComponent adding nothing, delivered by ContextListener.onContextChanged.
 */
package app.bridge;

public class ContextEvent extends BaseComponent {}
