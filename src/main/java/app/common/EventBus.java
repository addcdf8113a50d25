/*
 * Process-wide callbacks: post hands each event synchronously, on the caller's thread, to
 * subscribers in subscribe order.
 */
package app.common;

import app.function.Callback;

import java.util.concurrent.CopyOnWriteArrayList;

/** The app's events (such as SplashEvent), handed to every subscriber. */
public final class EventBus {
  private static final CopyOnWriteArrayList<Callback> subscribers = new CopyOnWriteArrayList<>();

  public static void subscribe(Callback subscriber) {
    subscribers.add(subscriber);
  }

  public static void unsubscribe(Callback subscriber) {
    subscribers.remove(subscriber);
  }

  public static void post(Object event) {
    // Iterates a snapshot, so subscribing or unsubscribing during post affects only later posts.
    for (Callback subscriber : subscribers) {
      subscriber.accept(event);
    }
  }
}
