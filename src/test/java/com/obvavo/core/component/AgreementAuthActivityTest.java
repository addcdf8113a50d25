/*
 * Tests the agreement screen that the launcher opens for a result. ask() opens the launcher, takes
 * the intent it started for a result and builds the agreement screen from that intent; answer()
 * clicks a button, finishes the screen and hands the launcher a result. Acceptance shows the
 * agreement document, taken from a saved file when one exists and from the bundled string
 * otherwise, lets the splash ad show, and keeps later launches from asking again. Declining closes
 * both screens and starts nothing.
 */
package com.obvavo.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.obvavo.ads.R;
import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.manager.SplashManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.AdSdkStart;

/** The launcher asks for the user agreement until the player accepts it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAuthActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private ObvavoSplashActivity launcher;
  private Intent asked;

  /** Opens the launcher and the agreement screen it asks for. */
  private AgreementAuthActivity ask() {
    launcher = Robolectric.buildActivity(ObvavoSplashActivity.class).setup().get();
    // The launcher must have started the agreement screen for a result during its own setup.
    asked = shadowOf(launcher).getNextStartedActivityForResult().intent;
    assertEquals(AgreementAuthActivity.class.getName(), asked.getComponent().getClassName());
    return Robolectric.buildActivity(AgreementAuthActivity.class, asked).setup().get();
  }

  /** The player presses a button, then leaves the screen. */
  private void answer(AgreementAuthActivity agreement, View button) {
    button.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    agreement.finish();
    // The result code is always RESULT_CANCELED, so what the launcher does next has to come from
    // what the click stored, not from the code.
    shadowOf(launcher).receiveResult(asked, Activity.RESULT_CANCELED, null);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void anAcceptedAgreementShowsItsTextThenTheSplashAdAndIsNotAskedAgain() {
    AdSdkStart.await();
    // Reset so that the rise checked below can only come from this test's splash.
    SplashManager.lastSplashTime = 0;
    AgreementAuthActivity agreement = ask();
    // The decline button is visible before the player answers.
    assertEquals(View.VISIBLE, agreement.declineButton.getVisibility());
    answer(agreement, agreement.acceptButton);
    assertEquals(View.VISIBLE, agreement.documentView.getVisibility());
    assertEquals(app.getString(R.string.agreement_text), agreement.documentView.getText().toString());
    assertTrue(SplashManager.lastSplashTime > 0);

    ObvavoSplashActivity restarted = Robolectric.buildActivity(ObvavoSplashActivity.class).setup().get();
    // Once accepted, the choice persists and a new launcher starts no agreement screen.
    assertNull(shadowOf(restarted).getNextStartedActivityForResult());
  }

  @Test
  public void aDeclinedAgreementClosesAndNothingElseOpens() {
    AgreementAuthActivity agreement = ask();
    // Clears the intents already started, so only the ones caused by declining remain.
    shadowOf(app).clearNextStartedActivities();
    answer(agreement, agreement.declineButton);
    assertTrue(agreement.isFinishing());
    assertEquals(View.GONE, agreement.documentView.getVisibility());
    assertTrue(launcher.isFinishing());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void anAcceptedAgreementShowsTheDocumentSavedOnTheDevice() throws Exception {
    // A file named agreement.txt in the app's files directory replaces the bundled text after
    // acceptance.
    Files.write(new File(app.getFilesDir(), "agreement.txt").toPath(), "Terms v2".getBytes(StandardCharsets.UTF_8));
    AgreementAuthActivity agreement = ask();
    answer(agreement, agreement.acceptButton);
    assertEquals("Terms v2", agreement.documentView.getText().toString());
  }
}
