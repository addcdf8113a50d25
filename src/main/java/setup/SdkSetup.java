package setup;

/** The settings sent to the ad SDK as JSON once it is inited (InstallerBridge.run). */
public final class SdkSetup {

  public final Object config;

  public SdkSetup(Object config) {
    this.config = config;
  }
}
