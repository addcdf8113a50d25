package ads.listener;

import app.function.Callback;

/** A step run with an ad's listener (NullableResult.ifPresent hands it the listener). */
public interface ListenerAction extends Callback {
  void perform(Object target);

  @Override
  default void accept(Object value) {
    perform(value);
  }
}
