/*
 * Bridge reply pair: onAttach brings an ActivityComponent; AdComponentLoader treats onMessage as
 * failure.
 */
package app.bridge;

public interface ComponentListener {

  void onAttach(ActivityComponent component);

  void onMessage(Envelope envelope);
}
