/*
 * Operations that a game payment SDK exposes: exit, review page, user center, login, purchases,
 * payment and user signature or info lookups, each answering through a callback.
 */
package app.gamesdk.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface PaymentSdk{
    void jumpLeisureSubject();

    void exitGame(Activity activity, ExitCallback callback);

    boolean openStoreReviewPage(Activity activity);

    void initUserCenter(Application application);

    /**
     * SdkCallbackAdapter reacts to the BooleanCallback result by requesting the signature on
     * success.
     */
    void login(Activity activity, BooleanCallback callback, LoginListener listener);

    void queryPurchases(Activity activity, PayCallback callback);

    void doPay(Activity activity, String productId, PayCallback callback);

    void doMiPay(Activity activity, int amount, String productId, int count, PayCallback callback);

    /**
     * SdkCallbackAdapter passes itself here and calls getUserInfo right after, without waiting.
     */
    void getUserSignature(Context context, SignatureCallback callback);

    void getUserInfo(Context context, UserInfoCallback callback);
}
