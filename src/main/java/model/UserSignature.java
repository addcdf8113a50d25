package model;

/** The signed-in user's signature: the sign and the openId it signs. */
public class UserSignature {
  public final String sign;
  public final String openId;

  public UserSignature(String sign, String openId) {
    this.sign = sign;
    this.openId = openId;
  }
}
