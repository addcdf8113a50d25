package com.obvavo.ads.component;

import android.app.Application;
import android.content.pm.PackageManager;

import ads.util.ActivityTracker;
import ads.util.Clock;

import app.report.PromotionReporter;
import app.report.SpaceLogReporter;
import app.report2.AdReporter;
import app.report2.LoginCoroutineKt;

import com.obvavo.ads.manager.AdManagerConfig;
import com.tencent.mmkv.MMKV;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** The app's Application: it holds itself for the app's static callers and reads the settings. */
public class ObvavoAdApplication extends Application {

  public static ObvavoAdApplication application;
  public static ObvavoAdApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
    instance = this;
    registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    MMKV.initialize(this);
    // The first start records the first open time (activation counts from it).
    Clock.getFirstOpenTime();
    startReports();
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
  public static int a() {
    return AdManagerConfig.getInstance().getInt("CHANNEL_ID", 0);
  }

  /** The platform type from the settings (PLATFORM_TYPE). */
  public static int getPlatformType() {
    return AdManagerConfig.getInstance().getInt("PLATFORM_TYPE", 0);
  }
}
