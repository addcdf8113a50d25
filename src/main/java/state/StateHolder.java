package state;

/**
 * A watched state (MultiReceiver kind 1): source is asked for the current state on each
 * broadcast, state keeps the last one seen, and listener is signalled when it changes.
 */
public final class StateHolder {

  public interface Source {
    Object poll();
  }

  public interface Listener {
    void signal();
  }

  public final Source source;
  public Object state;
  public final Listener listener;

  public StateHolder(Source source, Listener listener) {
    this.source = source;
    this.listener = listener;
  }
}
