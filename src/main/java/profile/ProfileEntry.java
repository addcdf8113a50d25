/*
 * Declares an empty final profile entry type with no state or behaviour.
 */
package profile;

public final class ProfileEntry {}
