package com.obvavo.cocosplayer.component;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.ViewClickListener;
import ads.loader.AdController;
import ads.loader.AdPreloadManager;

import app.gamesdk.support.GameSdkHelper;
import com.obvavo.ads.R;
import gameplay.LoginRunnable;
import network.NetworkGuard;

/** Would host the game engine, which is not part of this app: a plain screen. */
public class GameV2Activity extends Activity {

  /** Set once the player is signed in. */
  public boolean loggedIn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    text.setText(R.string.game_text);
    setContentView(text);
    if (!NetworkGuard.isConnected(this)) {
      // Offline: a view blocks the game; a tap hides it once the network is back.
      TextView block = new TextView(this);
      block.setText(R.string.offline_text);
      block.setTextColor(Color.WHITE);
      block.setBackgroundColor(Color.DKGRAY);
      block.setOnClickListener(new ViewClickListener(new NetworkGuard(this), block));
      addContentView(block, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    // The game's ads: its banners and the native express ad kept ready above the game.
    AdController.start(this);
    AdPreloadManager.start(this);
    login();
  }

  /** The game's login: through the app's user center; the game goes on once signed in. */
  public void login() {
    GameSdkHelper.instance.login(this, new GameSdkHelper(1, this, new LoginRunnable(this, 0)));
  }
}
