package com.obvavo.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the agreement screen's three paths. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAuthActivityTest {
  private static AgreementAuthActivity open(Intent intent) {
    AgreementAuthActivity activity = Robolectric.buildActivity(AgreementAuthActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void rejectionClosesTheScreen() {
    AgreementAuthActivity activity = open(new Intent().putExtra("accepted", false));
    assertFalse(activity.authorized.get());
    assertTrue(activity.isFinishing());
    assertEquals(View.GONE, activity.documentView.getVisibility());
  }

  @Test
  public void withoutSavedDocumentTheAgreementTextShows() {
    AgreementAuthActivity activity = open(new Intent());
    assertTrue(activity.authorized.get());
    assertFalse(activity.isFinishing());
    assertEquals(View.VISIBLE, activity.documentView.getVisibility());
    assertEquals("Please read and accept the user agreement.", activity.documentView.getText().toString());
  }

  @Test
  public void savedDocumentIsFetchedAndShown() throws Exception {
    File document = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agreement.txt");
    Files.write(document.toPath(), "Terms v2".getBytes("UTF-8"));
    AgreementAuthActivity activity = open(new Intent().putExtra("accepted", true));
    assertEquals("Terms v2", activity.documentView.getText().toString());
    assertEquals(View.VISIBLE, activity.documentView.getVisibility());
  }
}
