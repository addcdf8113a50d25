package loading;

import keys.Key;

/** The key a load was started with, handed back with its data or its failure. */
public final class LoadKey implements Key {
  public final Object model;

  public LoadKey(Object model) {
    this.model = model;
  }
}
