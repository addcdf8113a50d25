package reportconfig;

/** Whether the ad SDK's events go out to its plugin now (else the report manager keeps them). */
public final class ReportConfig {
  public final boolean reportEnabled;

  public ReportConfig(boolean reportEnabled) {
    this.reportEnabled = reportEnabled;
  }
}
