/*
 * Makes an object on demand through create; the result is untyped.
 */
package loading;

public interface ResourceLoader {

  Object create();
}
