/*
 * Pairs one profile file with an ad spec in final fields that the constructor sets once.
 */
package profile;

import ads.AdSpec;

public final class ProfileSnapshot {

  public final ProfileFile file;
  public final AdSpec spec;

  public ProfileSnapshot(ProfileFile file, AdSpec spec) {
    this.file = file;
    this.spec = spec;
  }
}
