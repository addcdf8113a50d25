/*
 * An empty type; ProfileBuilder holds four of them as blocks.
 */
package blocks;

public final class ProfileBlock {}
