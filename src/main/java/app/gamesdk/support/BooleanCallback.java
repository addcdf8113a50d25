/*
 * Callback that reports a single success flag.
 */
package app.gamesdk.support;

public interface BooleanCallback{
    void onResult(boolean success);
}
