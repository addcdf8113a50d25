/*
 * Connects the game SDK's PaymentSdk contract to SignInSdk. Each method makes one SignInSdk call
 * and turns its (code, message, data) reply into the caller's callback, where only SignInSdk.OK
 * counts as success. Login and exit are not called directly: they are wrapped in a
 * DeferredActionRunnable and posted to the main thread, and the static handlers at the end carry
 * them out.
 */
package com.obvavo.vivoAdapter.usercenter;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import account.UserInfo;
import ads.loader.DeferredActionRunnable;
import ads.user.UserCenterCallback;
import ads.user.UserCenterRequest;
import app.gamesdk.support.BooleanCallback;
import app.gamesdk.support.ExitCallback;
import app.gamesdk.support.LoginListener;
import app.gamesdk.support.PayCallback;
import app.gamesdk.support.PaymentSdk;
import app.gamesdk.support.SignatureCallback;
import app.gamesdk.support.UserInfoCallback;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.ads.manager.AdManagerConfig;
import com.vivo.unionsdk.SignInSdk;
import model.UserSignature;
import threading.MainThread;

/**
 * The user center of this app's channel: signs in, pays and exits through the channel's sign-in
 * SDK. Login and exit run on the main thread (DeferredActionRunnable slots 2 and 3).
 */
public final class VivoUserCenter implements PaymentSdk {

  @Override
  public void initUserCenter(Application application) {
    // Reads APP_ID from the ad settings on each call and starts the SDK with the application, not
    // an activity.
    SignInSdk.init(application, AdManagerConfig.getInstance().getString("APP_ID"));
  }

  @Override
  public void jumpLeisureSubject() {
    SignInSdk.openLeisurePage(ObvavoAdApplication.application);
  }

  @Override
  public void exitGame(Activity activity, ExitCallback callback) {
    // Only wraps and posts the request; the exit handler below answers the callback later with
    // whether the code was OK.
    MainThread.post(new DeferredActionRunnable(this, new UserCenterCallback(callback), activity));
  }

  @Override
  public boolean openStoreReviewPage(Activity activity) {
    // Opens the store listing for this app's own package. If no app handles the market scheme, the
    // ActivityNotFoundException becomes false instead of a crash.
    try {
      activity.startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }

  @Override
  public void login(Activity activity, BooleanCallback callback, LoginListener listener) {
    // 2 selects the login slot. The call returns at once, and the outcome arrives through the
    // request's callback or listener.
    MainThread.post(
        new DeferredActionRunnable(this, activity, new UserCenterRequest(callback, listener), 2));
  }

  @Override
  public void queryPurchases(Activity activity, PayCallback callback) {
    // The productId comes from the reply's data map.
    SignInSdk.queryPurchases(
        (code, message, data) -> callback.onPayResult(code == SignInSdk.OK, data.get("productId")));
  }

  @Override
  public void doPay(Activity activity, String productId, PayCallback callback) {
    // Amount 0 and count 1 make the total passed to the SDK 0 * 1 = 0.
    doMiPay(activity, 0, productId, 1, callback);
  }

  @Override
  public void doMiPay(Activity activity, int amount, String productId, int count, PayCallback callback) {
    // The SDK gets amount times count, so 600 and 2 give 1200. The callback echoes the requested
    // productId, not one from the reply.
    SignInSdk.pay(
        productId,
        amount * count,
        (code, message, data) -> callback.onPayResult(code == SignInSdk.OK, productId));
  }

  @Override
  public void getUserSignature(Context context, SignatureCallback callback) {
    // Any code other than OK hands the callback null instead of a signature.
    SignInSdk.signature(
        (code, message, data) ->
            callback.onSignature(
                code == SignInSdk.OK ? new UserSignature(data.get("sign"), data.get("openId")) : null));
  }

  @Override
  public void getUserInfo(Context context, UserInfoCallback callback) {
    SignInSdk.userInfo(
        (code, message, data) ->
            callback.onUserInfo(
                code == SignInSdk.OK ? new UserInfo(data.get("uid"), data.get("ssoId")) : null));
  }

  /** Slot 2: the login, asked of the SDK on the main thread. */
  public static void handleRequest(VivoUserCenter center, Activity activity, UserCenterRequest request) {
    SignInSdk.login(
        activity,
        (code, message, data) -> {
          // Success and failure go to different receivers: only the callback hears true, and only
          // the listener hears the code and message.
          if (code == SignInSdk.OK) {
            request.callback.onResult(true);
          } else {
            request.listener.onLoginFailed(code, message);
          }
        });
  }

  /** Slot 3: the exit, asked of the SDK on the main thread. */
  public static void handleCallback(VivoUserCenter center, UserCenterCallback callback, Activity activity) {
    SignInSdk.exit(activity, (code, message, data) -> callback.exitCallback.onExit(code == SignInSdk.OK));
  }
}
