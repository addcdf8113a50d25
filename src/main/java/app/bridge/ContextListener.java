/*
 * Bridge reply pair: a ContextEvent component, or onMessage3 with a failure envelope.
 */
package app.bridge;

public interface ContextListener {

  void onContextChanged(ContextEvent component);

  void onMessage3(Envelope envelope);
}
