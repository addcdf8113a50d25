package com.obvavo.cocosplayer.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obvavo.ads.R;

/** Would host the game engine, which is not part of this app: a plain screen. */
public class GameV2Activity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    text.setText(R.string.game_text);
    setContentView(text);
  }
}
