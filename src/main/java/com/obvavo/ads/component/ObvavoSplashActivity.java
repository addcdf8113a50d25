package com.obvavo.ads.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obvavo.ads.R;

/** The launcher: shows the splash screen. */
public class ObvavoSplashActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    text.setText(R.string.splash_text);
    setContentView(text);
  }
}
