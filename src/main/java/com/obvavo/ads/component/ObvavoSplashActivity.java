package com.obvavo.ads.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import ads.AdHolder;
import ads.core.AdType;
import ads.util.ConfigStore;

import app.common.AdContext;
import app.common.EventBus;
import app.core.AdInstance;
import app.events.AdError;
import app.function.Callback;
import app.host.SplashHost;
import app.listener.AdSplashCallback;
import app.signal.SplashEvent;

import com.obvavo.ads.R;
import com.obvavo.ads.adTools.conf.AdConfig;
import com.obvavo.ads.adTools.conf.PlacementInfo;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.core.component.AgreementAuthActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The launcher: asks for the user agreement until the player has accepted it, then shows the
 * splash screen and the splash ad of the "splash" placement, through the ad adapter; the game
 * opens when the ad has closed (SplashEvent CLOSED), or at once when it fails or there is no
 * splash placement.
 */
public class ObvavoSplashActivity extends Activity implements AdSplashCallback {

  /** Whether a splash ad is showing; shared by all splash activities. */
  public static final AtomicBoolean adShowing = new AtomicBoolean(false);

  /** The splash ad; its listeners hold it weakly, so the activity keeps it while it shows. */
  private SplashHost splash;

  private final Callback splashEvents = event -> {
    if (event instanceof SplashEvent && ((SplashEvent) event).code == SplashEvent.CLOSED) {
      openGame();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    text.setText(R.string.splash_text);
    setContentView(text);
    if (!agreementAccepted()) {
      // The player has not accepted the agreement yet: it is asked first.
      startActivityForResult(new Intent(this, AgreementAuthActivity.class), 0);
      return;
    }
    showSplash();
  }

  /** Back from the agreement screen: the splash goes on once it is accepted, else the app closes. */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (!agreementAccepted()) {
      finish();
      return;
    }
    showSplash();
  }

  private static boolean agreementAccepted() {
    return ConfigStore.getInstance("obvavoConf").getInt(0, AgreementAuthActivity.ACCEPTED) == 1;
  }

  private void showSplash() {
    List<PlacementInfo> placements = AdConfig.get().getPlacements().get(AdType.SPLASH_AD.getTypeName());
    if (placements == null || placements.isEmpty()) {
      openGame();
      finish();
      return;
    }
    EventBus.subscribe(splashEvents);
    AdHolder holder = new AdHolder(placements.get(0).getSdkPlacementId(), AdType.SPLASH_AD);
    splash = ObvavoAdApplication.adLoader.createSplashAdApi(
        this, new AdContext().put("adType", AdType.SPLASH_AD), holder);
    splash.getSplashSession().listenerHolder.value = this;
    splash.loadSplash();
  }

  @Override
  protected void onDestroy() {
    EventBus.unsubscribe(splashEvents);
    super.onDestroy();
  }

  @Override
  public void handleClick(AdInstance ad) {
    Log.i("Splash", "splash ad clicked: " + ad.getPlacementId());
  }

  @Override
  public void handleError(AdInstance ad, AdError error) {
    Log.w("Splash", "splash ad failed: " + error.getCode() + " " + error.getMessage());
    // A late error, after the player has left the splash, opens nothing.
    if (isFinishing() || isDestroyed()) {
      return;
    }
    openGame();
    finish();
  }

  private void openGame() {
    startActivity(new Intent(this, GameV2Activity.class));
  }
}
