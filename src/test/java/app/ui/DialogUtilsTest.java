/*
 * Exercises DialogUtils against a plain Robolectric activity: a layout dialog and a web dialog,
 * lookups of resource ids by name, reading attributes from an AttributeSet through a TypedArray, a
 * tooltip, and runWithTimeout. Resource ids are compared with fixed numbers, so these assertions
 * follow the app's generated resources.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.webkit.WebView;
import app.gamesdk.support.GameSdkHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs and the resource and attribute helpers. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void dialogsShowTheirLayouts() {
    // showDialog returns a holder whose target is the dialog, shown as non-cancelable.
    AlertDialog dialog = (AlertDialog) DialogUtils.showDialog(activity, 2131361830).target;
    assertTrue(dialog.isShowing());
    assertFalse(shadowOf(dialog).isCancelable());
    int screen = activity.getWindowManager().getDefaultDisplay().getWidth();
    // The window width is 90 percent of the screen width, truncated to int: a 480-pixel screen
    // gives 432.
    assertEquals((int) (screen * 0.9f), dialog.getWindow().getAttributes().width);
    assertTrue(dialog.findViewById(2131230973) != null);

    DialogUtils.showWebDialog(activity, 0);
    Dialog web = ShadowDialog.getLatestDialog();
    WebView page = web.findViewById(2131231037);
    // With argument 0, the web dialog loads the agreement page from the app's assets.
    assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
    web.findViewById(2131231035).performClick();
    assertFalse(web.isShowing());
  }

  @Test
  public void resourceAndAttributeLookups() {
    assertEquals(2131165283, DialogUtils.getDrawableResId(activity, "interstitial_mask"));
    assertEquals(2131231037, DialogUtils.getIdResId(activity, "web_view"));
    // A name with no matching id gives 0 instead of throwing.
    assertEquals(0, DialogUtils.getIdResId(activity, "missing"));
    XmlResourceParser attrs = (XmlResourceParser) Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.textColor, "#ff0000")
        .addAttribute(android.R.attr.textColorHint, "@android:color/primary_text_light")
        .addAttribute(android.R.attr.text, "hello")
        .build();
    // The order here fixes the indexes 0, 1 and 2 that the calls below pass.
    int[] styleable = {android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.text};
    TypedArray values = DialogUtils.obtainAttributes(activity.getResources(), activity.getTheme(), attrs, styleable);
    assertEquals(0xffff0000, DialogUtils.createComplexColor(values, attrs, activity.getTheme(), "textColor", 0).color);
    assertTrue(DialogUtils.createComplexColor(values, attrs, activity.getTheme(), "textColorHint", 1).colorStateList.isStateful());
    // "background" is not in the parser, so the result is color 0 even though index 0 holds red:
    // the name must be present before the index is read.
    assertEquals(0, DialogUtils.createComplexColor(values, attrs, activity.getTheme(), "background", 0).color);
    assertEquals("hello", DialogUtils.getOptionalString(values, attrs, "text", 2));
    // The same rule holds for strings: "hint" is absent, so the result is null although index 2
    // holds "hello".
    assertNull(DialogUtils.getOptionalString(values, attrs, "hint", 2));
  }

  @Test
  public void tooltipAndTimeout() {
    View view = new View(activity);
    DialogUtils.setTooltip(view, "tip");
    assertEquals("tip", view.getTooltipText());
    // runWithTimeout returns true for a GameSdkHelper built with 23.
    assertTrue(DialogUtils.runWithTimeout(new GameSdkHelper(23)));
  }
}
