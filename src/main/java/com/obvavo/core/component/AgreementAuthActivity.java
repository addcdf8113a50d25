package com.obvavo.core.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.gamesdk.support.SdkCallbackAdapter;
import com.obvavo.ads.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The user agreement screen. The player's answer comes with the intent ("accepted", none when not
 * asked yet): a rejection closes the screen; else the agreement document saved on the device is
 * shown, or the agreement text when there is none.
 */
public class AgreementAuthActivity extends Activity {
  public static int state;

  public final AtomicBoolean authorized = new AtomicBoolean();
  public String documentPath;
  public TextView documentView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    documentView = new TextView(this);
    documentView.setText(R.string.agreement_text);
    documentView.setVisibility(View.GONE);
    setContentView(documentView);
    File document = new File(getFilesDir(), "agreement.txt");
    documentPath = document.getPath();
    Intent intent = getIntent();
    Boolean accepted = intent.hasExtra("accepted") ? intent.getBooleanExtra("accepted", true) : null;
    new SdkCallbackAdapter(this, document, documentView).onResult(accepted);
  }

  public void onRejected() {
    finish();
  }
}
