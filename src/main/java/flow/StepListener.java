/*
 * A single no-argument action that callers run; it returns nothing.
 */
package flow;

public interface StepListener {

  void run();
}
