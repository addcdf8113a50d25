/*
 * The splash's loaded BaseComponent, delivered through ServiceListener.onServiceAttached; adds
 * nothing.
 */
package app.bridge;

public class ServiceComponent extends BaseComponent {}
