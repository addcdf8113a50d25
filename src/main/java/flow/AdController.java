package flow;

import ads.AdSpec;

import profile.ProfileFile;

/** The source a ProfileSnapshot is created from. */
public final class AdController {

  public final ProfileFile file;
  public final AdSpec spec;

  public AdController(ProfileFile file, AdSpec spec) {
    this.file = file;
    this.spec = spec;
  }
}
