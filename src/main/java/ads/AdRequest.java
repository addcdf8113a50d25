package ads;

/** An ad load request: the ad unit id, and extra data the SDK is handed as it is. */
public final class AdRequest {

  public final String id;
  public final String data;
  /** Whether the load may go ahead (AdController's requests are). */
  public boolean enabled;

  public AdRequest(String id) {
    this(id, null);
  }

  public AdRequest(String id, String data) {
    this.id = id;
    this.data = data;
  }
}
