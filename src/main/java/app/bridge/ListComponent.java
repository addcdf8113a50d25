/*
 * An ActivityComponent carrying three untyped values: first, second and third.
 */
package app.bridge;

public class ListComponent extends ActivityComponent {

  public Object first;
  public Object second;
  public Object third;
}
