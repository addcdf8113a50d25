package com.obvavo.core.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.util.ConfigStore;

import app.gamesdk.support.SdkCallbackAdapter;
import com.obvavo.ads.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The user agreement screen: it asks the player (accept, decline). A rejection closes the screen;
 * an acceptance is kept in the "obvavoConf" store, and the agreement document saved on the device
 * is shown, or the agreement text when there is none.
 */
public class AgreementAuthActivity extends Activity {
  /** The "obvavoConf" key that is 1 once the player has accepted the agreement. */
  public static final String ACCEPTED = "agreementAccepted";

  public static int state;

  public final AtomicBoolean authorized = new AtomicBoolean();
  public String documentPath;
  public TextView documentView;
  public Button acceptButton;
  public Button declineButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    documentView = new TextView(this);
    documentView.setText(R.string.agreement_text);
    documentView.setVisibility(View.GONE);
    File document = new File(getFilesDir(), "agreement.txt");
    documentPath = document.getPath();
    acceptButton = new Button(this);
    acceptButton.setText(R.string.agreement_accept);
    acceptButton.setOnClickListener(v -> answer(document, true));
    declineButton = new Button(this);
    declineButton.setText(R.string.agreement_decline);
    declineButton.setOnClickListener(v -> answer(document, false));
    LinearLayout screen = new LinearLayout(this);
    screen.setOrientation(LinearLayout.VERTICAL);
    screen.addView(acceptButton);
    screen.addView(declineButton);
    screen.addView(documentView);
    setContentView(screen);
  }

  private void answer(File document, Boolean accepted) {
    acceptButton.setVisibility(View.GONE);
    declineButton.setVisibility(View.GONE);
    new SdkCallbackAdapter(this, document, documentView).onResult(accepted);
    if (authorized.get()) {
      ConfigStore.getInstance("obvavoConf").putInt(1, ACCEPTED);
    }
  }

  public void onRejected() {
    finish();
  }
}
