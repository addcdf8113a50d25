/*
 * A plain holder with public mutable fields and no methods: four blocks, two entries and an ad
 * spec, each null until assigned.
 */
package builders;

import ads.AdSpec;

import blocks.ProfileBlock;

import profile.ProfileEntry;

/** The parts a ProfileBundle is created from. */
public final class ProfileBuilder {

  public ProfileBlock firstBlock;
  public ProfileBlock secondBlock;
  public ProfileBlock thirdBlock;
  public ProfileBlock fourthBlock;
  public ProfileEntry firstEntry;
  public ProfileEntry secondEntry;
  public AdSpec spec;
}
