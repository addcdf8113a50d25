/*
 * Bridge reply pair: a StartEvent component, or onMessage2 with a failure envelope.
 */
package app.bridge;

public interface StartListener {

  void onStart(StartEvent component);

  void onMessage2(Envelope envelope);
}
