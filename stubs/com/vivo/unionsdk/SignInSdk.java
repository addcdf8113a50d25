// Stand-in for the channel's sign-in SDK (which can't be had). It signs in the account it is
// given (signIn: the device's account) and answers login, signature and user info from that
// account, or refuses; a payment answers unpaid and a purchase query finds nothing bought.
package com.vivo.unionsdk;

import android.app.Activity;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class SignInSdk {
  public static final int OK = 0;
  public static final int NOT_INITED = -1;
  public static final int NO_ACCOUNT = -2;
  public static final int NOT_LOGGED_IN = -3;
  public static final int UNPAID = -4;

  /** One answer: a code (OK or a refusal), its message and the data. */
  public interface Answer {
    void onAnswer(int code, String message, Map<String, String> data);
  }

  private static String appId;
  private static String openId;
  private static String ssoId;
  private static boolean loggedIn;
  /** How often the leisure page was opened. */
  public static int leisurePagesOpened;

  private SignInSdk() {}

  public static synchronized void init(Context context, String id) {
    appId = id;
  }

  /** The account signed in on the device; a null openId signs it out. */
  public static synchronized void signIn(String accountOpenId, String accountSsoId) {
    openId = accountOpenId;
    ssoId = accountSsoId;
    loggedIn = false;
  }

  public static void login(Activity activity, Answer answer) {
    int code;
    synchronized (SignInSdk.class) {
      code = appId == null ? NOT_INITED : openId == null ? NO_ACCOUNT : OK;
      loggedIn = code == OK;
    }
    answer.onAnswer(code, code == OK ? "ok" : "login refused", new HashMap<>());
  }

  public static void signature(Answer answer) {
    Map<String, String> data = new HashMap<>();
    int code = account(data);
    if (code == OK) {
      data.put("sign", sha256(appId + ":" + data.get("openId") + ":" + ssoId));
    }
    answer.onAnswer(code, code == OK ? "ok" : "not logged in", data);
  }

  public static void userInfo(Answer answer) {
    Map<String, String> data = new HashMap<>();
    int code = account(data);
    if (code == OK) {
      data.put("uid", data.get("openId"));
      data.put("ssoId", ssoId);
    }
    answer.onAnswer(code, code == OK ? "ok" : "not logged in", data);
  }

  public static void pay(String productId, int amount, Answer answer) {
    Map<String, String> data = new HashMap<>();
    data.put("productId", productId);
    answer.onAnswer(UNPAID, "unpaid", data);
  }

  public static void queryPurchases(Answer answer) {
    answer.onAnswer(UNPAID, "no purchases", new HashMap<>());
  }

  public static synchronized void openLeisurePage(Context context) {
    leisurePagesOpened++;
  }

  /** The player leaves the game: the login ends. */
  public static void exit(Activity activity, Answer answer) {
    synchronized (SignInSdk.class) {
      loggedIn = false;
    }
    answer.onAnswer(OK, "exit", new HashMap<>());
  }

  private static synchronized int account(Map<String, String> data) {
    if (!loggedIn) {
      return NOT_LOGGED_IN;
    }
    data.put("openId", openId);
    return OK;
  }

  private static String sha256(String text) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
