package flow;

import ads.AdSpec;

import profile.ProfileFile;

/** The source a ProfileSnapshot is created from. */
public final class ProfileSource {

  public final ProfileFile file;
  public final AdSpec spec;

  public ProfileSource(ProfileFile file, AdSpec spec) {
    this.file = file;
    this.spec = spec;
  }
}
