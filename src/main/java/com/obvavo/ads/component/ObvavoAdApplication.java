package com.obvavo.ads.component;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import ads.util.ActivityTracker;
import ads.util.Clock;

import app.common.AdContext;
import app.dispatch.InstallerBridge;
import app.gamesdk.support.GameSdkHelper;
import app.report.PromotionReporter;
import app.report.SpaceLogReporter;
import app.report2.AdReporter;
import app.report2.LoginCoroutineKt;

import com.obvavo.ads.manager.AdManagerConfig;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.tencent.mmkv.MMKV;

import core.InitCallback;

import setup.SdkSetup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** The app's Application: it holds itself for the app's static callers and reads the settings. */
public class ObvavoAdApplication extends Application {

  public static ObvavoAdApplication application;
  /** The ad adapter, created and started by the app's start. */
  public static VivoAdLoader adLoader;

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
    registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    MMKV.initialize(this);
    // The first start records the first open time (activation counts from it).
    Clock.getFirstOpenTime();
    startReports();
    startAds();
    // The user center of the channel (CHANNEL_ID), or none.
    GameSdkHelper.instance = new GameSdkHelper(this);
  }

  /**
   * Creates the ad adapter and starts it with the app's id at the ad SDK (appAdId); once the SDK
   * is up, it is sent these settings and the code check.
   */
  private void startAds() {
    adLoader = new VivoAdLoader();
    AdContext params = new AdContext().put("appAdId", AdManagerConfig.getInstance().getString("appAdId", ""));
    adLoader.init(this, params, (InitCallback) inited -> {
      Log.i("Ads", "ad SDK inited: " + inited);
      if (inited) {
        new InstallerBridge(0, new SdkSetup(params.values)).run();
      }
    });
  }

  /**
   * Switches the space-log and promotion reports on as the settings say (spaceLogSwitch,
   * promotionSwitch) and starts the login monitor.
   */
  private void startReports() {
    AdManagerConfig settings = AdManagerConfig.getInstance();
    String versionCode;
    try {
      versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode());
    } catch (PackageManager.NameNotFoundException e) {
      versionCode = "";
    }
    SpaceLogReporter spaceLog = SpaceLogReporter.Companion.getInstance();
    spaceLog.setPackageName(getPackageName());
    spaceLog.setAppVersion(versionCode);
    spaceLog.setEnabled(settings.isSwitchOn("spaceLogSwitch"));
    PromotionReporter promotion = (PromotionReporter) PromotionReporter.Companion.getLazyInstance().getValue();
    promotion.setPackageName(getPackageName());
    promotion.setEnabled(settings.isSwitchOn("promotionSwitch"));
    AdReporter reporter = AdReporter.Companion.getDefaultReporter().getValue();
    BuildersKt.launch(reporter, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
        (scope, continuation) -> LoginCoroutineKt.loginCoroutine(reporter, continuation));
  }

  /** The channel id from the settings (CHANNEL_ID). */
  public static int getChannelId() {
    return AdManagerConfig.getInstance().getInt("CHANNEL_ID", 0);
  }

  /** The platform type from the settings (PLATFORM_TYPE). */
  public static int getPlatformType() {
    return AdManagerConfig.getInstance().getInt("PLATFORM_TYPE", 0);
  }
}
