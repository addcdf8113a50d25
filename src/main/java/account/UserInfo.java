package account;

/** The signed-in account as the user center answers it: its uid and single-sign-on id. */
public class UserInfo {
  public final String uid;
  public final String ssoId;

  public UserInfo(String uid, String ssoId) {
    this.uid = uid;
    this.ssoId = ssoId;
  }
}
