package handlers;

import account.UserInfo;
import app.gamesdk.support.GameSdkHelper;
import app.gamesdk.support.UserInfoCallback;

/** Kind 10: keeps the user center's account in the helper, where its login looks for it. */
public final class IndexedCallback implements UserInfoCallback {
  public final int kind;
  public final Object target;

  public IndexedCallback(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onUserInfo(UserInfo userInfo) {
    if (userInfo != null) {
      ((GameSdkHelper) target).secondary = userInfo;
    }
  }
}
