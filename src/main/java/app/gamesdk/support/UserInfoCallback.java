package app.gamesdk.support;

import account.UserInfo;

/** Receives the signed-in user's account, or null when the SDK gave none. */
public interface UserInfoCallback {
  void onUserInfo(UserInfo userInfo);
}
