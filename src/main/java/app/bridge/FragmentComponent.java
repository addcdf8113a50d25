/*
 * The reward video's loaded BaseComponent, delivered through FragmentListener.onFragmentAttached;
 * adds nothing.
 */
package app.bridge;

public class FragmentComponent extends BaseComponent {}
