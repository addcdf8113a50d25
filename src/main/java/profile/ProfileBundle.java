/*
 * Groups four profile blocks, two profile entries and one ad spec into a single value. The
 * constructor stores each argument as given, so each field is final and set exactly once, and
 * nothing here checks the arguments for null.
 */
package profile;

import ads.AdSpec;

import blocks.ProfileBlock;

public final class ProfileBundle {

  public final ProfileBlock firstBlock;
  public final ProfileBlock secondBlock;
  public final ProfileBlock thirdBlock;
  public final ProfileBlock fourthBlock;
  public final ProfileEntry firstEntry;
  public final ProfileEntry secondEntry;
  public final AdSpec spec;

  public ProfileBundle(
      ProfileBlock firstBlock,
      ProfileBlock secondBlock,
      ProfileBlock thirdBlock,
      ProfileBlock fourthBlock,
      ProfileEntry firstEntry,
      ProfileEntry secondEntry,
      AdSpec spec) {
    this.firstBlock = firstBlock;
    this.secondBlock = secondBlock;
    this.thirdBlock = thirdBlock;
    this.fourthBlock = fourthBlock;
    this.firstEntry = firstEntry;
    this.secondEntry = secondEntry;
    this.spec = spec;
  }
}
