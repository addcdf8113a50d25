/*
 * Serves many callback roles in one class: kind says which role an instance plays, and target
 * holds the object that role forwards to. send and invoke dispatch by kind or by treating target
 * as a Function. The remaining methods cast target to the type their role needs without checking
 * kind, for example recording profile-install results, building objects for Gson or profile data,
 * passing a channel string to a reader, or pushing SDK config through SdkBridge.
 */
package app.dispatch;

import ads.AdCallback;

import flow.ProfileSource;
import flow.StepListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import app.bridge.ComponentListener;
import app.bridge.ContextListener;
import app.bridge.Envelope;
import app.bridge.FragmentListener;
import app.bridge.ServiceListener;
import app.bridge.StartListener;
import app.requests.RequestCallback;

import profile.ProfileBundle;
import profile.ProfileSnapshot;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.vivo.unionsdk.utils.LOG;

import config.ConfigSource;

import builders.ProfileBuilder;

import callbacks.ResultCallback;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.function.Function;

import holders.ContextHolder;

import loading.ResourceLoader;

import setup.SdkSetup;

public final class InstallerBridge
    implements ResultCallback,
        AdCallback,
        com.vivo.unionsdk.r.b_2,
        ResourceLoader,
        StepListener,
        RequestCallback,
        ObjectConstructor {

  public InstallerBridge(int kind, Object listener) {
    this.kind = kind;
    this.target = listener;
  }

  /**
   * Leaves target null, which can be set later because target is not final.
   */
  public InstallerBridge() {
    this.kind = 16;
  }

  /**
   * Kinds 0 and 1 deliver through onMessage3, kinds 2 and 3 through onMessage2, and every other
   * kind casts target to ComponentListener, so the constructor's kind must match the listener
   * passed in.
   */
  public void send(Envelope env) {
    switch (kind) {
      case 1:
        {
          ContextListener bridgeListener = (ContextListener) target;
          bridgeListener.onMessage3(env);
          return;
        }
      case 0:
        {
          ServiceListener bridgeListener = (ServiceListener) target;
          bridgeListener.onMessage3(env);
          return;
        }
      case 3:
        {
          FragmentListener bridgeListener = (FragmentListener) target;
          bridgeListener.onMessage2(env);
          return;
        }
      case 2:
        {
          StartListener bridgeListener = (StartListener) target;
          bridgeListener.onMessage2(env);
          return;
        }
      default:
        {
          ComponentListener bridgeListener = (ComponentListener) target;
          bridgeListener.onMessage(env);
          break;
        }
    }
  }

  /**
   * When a caller passes one Object[] such as new Object[] {1809588709}, that array itself becomes
   * args, so apply receives a one-element array. The result is discarded.
   */
  public void invoke(Object... args) {
    ((Function) target).apply(args);
  }

  @Override
  public void onResultCode(int resultCode, Serializable data) {
    String msg;
    switch (resultCode) {
      case 1:
        msg = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        msg = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        msg = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        msg = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        msg = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        msg = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        msg = "RESULT_PARSE_EXCEPTION";
        break;
      case 10:
        msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        msg = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        msg = "";
    }
    if (resultCode == 6
        || resultCode == 7
        || resultCode == 8) {
      Log.e(TAG, msg, (Throwable) data);
    } else {
      Log.d(TAG, msg);
    }

    ProfileInstallReceiver receiver = (ProfileInstallReceiver) this.target;
    receiver.setResultCode(resultCode);
  }

  @Override
  public void onProfileCompressed() {
    Log.d(TAG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  /** kind 21: target is the dialog DialogUtils.showDialog shows; finish dismisses it. */
  public void finish() {
    ((android.app.Dialog) this.target).dismiss();
  }

  /**
   * target must be a DispatchTask whose second field is a boolean array of length at least one.
   */
  public void setCompressed() {
    ((boolean[]) ((DispatchTask) this.target).second)[0] = true;
  }

  @Override
  public Object construct() {
    // Kind 26 holds a no-argument Constructor, and any other kind holds the generic Type of an
    // EnumSet.
    switch (kind) {
      case 26:
        Constructor<?> constructor = (Constructor<?>) target;
        try {
          return constructor.newInstance();
        } catch (InstantiationException e) {
          throw new RuntimeException(
              "Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
          // The cause passed on is the exception thrown inside the constructor, not the reflection
          // wrapper.
          throw new RuntimeException(
              "Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
          throw new AssertionError(e);
        }
      default:
        Type elementType = (Type) target;
        if (!(elementType instanceof ParameterizedType)) {
          throw new JsonIOException("Invalid EnumSet type: " + elementType.toString());
        }
        // For EnumSet<E> with enum class E the argument is E. A raw EnumSet, a wildcard or a type
        // variable is rejected with JsonIOException.
        final Type parameterType = ((ParameterizedType) elementType).getActualTypeArguments()[0];
        if (!(parameterType instanceof Class)) {
          throw new JsonIOException("Invalid EnumSet type: " + elementType.toString());
        }
        return EnumSet.noneOf((Class) parameterType);
    }
  }

  @Override
  public Object create() {
    Object result = null;
    // kind 23 builds a ProfileSnapshot from a ProfileSource. Any other kind treats target as a
    // ProfileBuilder.
    switch (kind) {
      case 23:
        ProfileSource source = (ProfileSource) target;
        result = new ProfileSnapshot(source.file, source.spec);
        break;
      default:
        ProfileBuilder builder = (ProfileBuilder) target;
        result =
            new ProfileBundle(
                builder.firstBlock,
                builder.secondBlock,
                builder.thirdBlock,
                builder.fourthBlock,
                builder.firstEntry,
                builder.secondEntry,
                builder.spec);
    }
    return result;
  }

  @Override
  public void onDataLoadFailed(com.vivo.unionsdk.r.a_2 vivoException) {
    String message = "";
    if (vivoException != null) {
      message =
          "requestChannelInfo, error = "
              + vivoException.OooO0O0()
              + ", error code = "
              + vivoException.OooO00o();
      LOG.e("NetChannelReader", message);
    }
    com.vivo.unionsdk.k.b_2 reader = (com.vivo.unionsdk.k.b_2) target;
    reader.onReadResult("");
  }

  @Override
  public void onDataLoadSucceeded(com.vivo.unionsdk.r.h_2 entity) {
    String channel = "";
    // A null entity or one of another class leaves channel empty, and the reader is called once
    // with whatever channel holds.
    if (entity instanceof com.vivo.unionsdk.k.e_2) {
      com.vivo.unionsdk.k.e_2 channelEntity = (com.vivo.unionsdk.k.e_2) entity;
      channel = channelEntity.OooO0OO();
      String msg =
          "requestChannelInfo, msg = "
              + channelEntity.OooO0Oo()
              + ", code = "
              + channelEntity.OooO00o()
              + ", hasChannel = "
              + (!TextUtils.isEmpty(channel));

      LOG.i("NetChannelReader", msg);
    } else {
      LOG.d("NetChannelReader", "requestChannelInfo, entity parse error!");
    }

    com.vivo.unionsdk.k.b_2 reader = (com.vivo.unionsdk.k.b_2) target;
    reader.onReadResult(channel);
  }

  /**
   * Does nothing without config. Otherwise it sends the config as Gson JSON and then makes a
   * second call with a CodeCheckFunction. Both calls throw unless SdkBridge state is 2.
   */
  @Override
  public void run() {
    SdkSetup setup = (SdkSetup) target;
    if (setup.config != null) {
      Gson gson = new Gson();
      SdkBridge.call(
          -98736507,
          gson.toJson(setup.config));
      SdkBridge.call(
          -1235680450,
          new CodeCheckFunction());
    }
  }

  /**
   * Each typed constructor fixes its own kind: 29 wraps the context in a ContextHolder, 7 keeps a
   * Function, and 25 keeps a read-only copy of source.values, so later changes to source.values
   * are not seen.
   */
  public InstallerBridge(Context context) {
    this.kind = 29;
    this.target = new ContextHolder(context, 0);
  }

  public InstallerBridge(Object function) {
    this.kind = 7;
    this.target = (Function) function;
  }

  public InstallerBridge(ConfigSource source) {
    this.kind = 25;
    this.target = Collections.unmodifiableMap(new HashMap<>(source.values));
  }

  // ======================= object fields =============================

  public final int kind;
  public Object target;

  private static final String TAG = "ProfileInstaller";
}
