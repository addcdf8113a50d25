/*
 * Declares an empty final profile file type with no state or behaviour.
 */
package profile;

public final class ProfileFile {}
