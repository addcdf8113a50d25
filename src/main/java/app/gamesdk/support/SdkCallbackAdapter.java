/*
 * Serves as three different callbacks whose three objects mean different things per entry point.
 * As Callback2 it applies an agreement result to an AgreementAuthActivity and, if authorized and
 * the file exists, starts a document fetch. As BooleanCallback and SignatureCallback it chains
 * login: a successful login requests the user signature and user info, and a signature with a
 * non-empty sign and openId is stored on the helper before login continues. Any failed step
 * reports ErrorResult(0) to the third object.
 */
package app.gamesdk.support;


import ads.core.AdConstants;
import android.text.TextUtils;
import android.view.View;

import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.core.component.AgreementAuthActivity;

import callback.Callback2;

import handlers.IndexedCallback;

import model.UserSignature;

import results.ErrorResult;

import tasks.ActivityTask;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkCallbackAdapter implements BooleanCallback,SignatureCallback,Callback2{
    /**
     * Types are set by the entry point used: activity, file and view for onResult(Object), or
     * helper, activity and target for the login path; a mismatch throws a ClassCastException at
     * the casts.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public SdkCallbackAdapter(Object first, Object second, Object third){
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onResult(Object result){
        Boolean accepted = (Boolean)result;
        AgreementAuthActivity activity = (AgreementAuthActivity)this.first;
        File file = (File)this.second;
        AtomicBoolean authorized = activity.authorized;

        // 结果为空时按已同意处理。
        authorized.set(accepted == null || accepted);

        if(!activity.authorized.get()){
            // A rejection ends here, before the file check.
            activity.onRejected();

            return;
        }

        // A missing file only makes the third view visible and skips the document fetch.
        if(!file.exists()){
            ((View)this.third).setVisibility(View.VISIBLE);
            return;
        }

        // Reached only when authorized and the file exists; the task carries the activity and the
        // code 2.
        AdConstants.instance.fetch(activity.documentPath, new ActivityTask(activity, 2));
    }

    @Override
    public void onResult(boolean success){
        GameSdkHelper helper = (GameSdkHelper)this.first;
        GameSdkHelper target = (GameSdkHelper)this.third;
        if(success){
            GameV2Activity activity = (GameV2Activity)this.second;
            // A new adapter with the same three objects, so onSignature sees the same helper,
            // activity and target.
            SdkCallbackAdapter adapter = new SdkCallbackAdapter(helper, activity, target);
            PaymentSdk sdk = (PaymentSdk)helper.primary;
            sdk.getUserSignature(activity, adapter);
            // Requested in parallel with the signature; the two results arrive independently.
            sdk.getUserInfo(activity, new IndexedCallback(10, helper));
            return;
        }
        // Failure is reported on the third object, not on the helper that ran the login.
        target.showLoginFailed(new ErrorResult(0));
    }

    public void onSignature(UserSignature signature){
        GameSdkHelper helper = (GameSdkHelper)this.first;
        GameSdkHelper target = (GameSdkHelper)this.third;
        // A null signature, or an empty sign or openId, counts as a failed login.
        if(signature != null && !TextUtils.isEmpty(signature.sign) && !TextUtils.isEmpty(signature.openId)){
            // Stored on the helper before login continues with the activity and target.
            helper.userSignature = signature;
            helper.login((GameV2Activity)this.second, target);
            return;
        }
        target.showLoginFailed(new ErrorResult(0));
    }
}
