/*
 * Tests the thin wrappers in PlatformApi and AndroidCompat against Robolectric's framework, and
 * CodeCheckFunction's demand for an Integer code. Each wrapper is called once and its effect is
 * read back through a shadow or from the object it acted on.
 */
package platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.LocaleList;
import android.view.View;
import android.widget.FrameLayout;
import app.dispatch.AndroidCompat;
import app.dispatch.CodeCheckFunction;
import com.obvavo.core.component.NetworkForegroundService;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformWrappersTest {

  @Test
  public void wrappersReachTheFrameworkAndTheCodeCheckNeedsAnIntCode() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Granting READ_EXTERNAL_STORAGE is what getStoragePermission is expected to report as
    // PERMISSION_GRANTED.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    assertEquals(PackageManager.PERMISSION_GRANTED, PlatformApi.getStoragePermission(activity));
    String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // The same array has to reach the activity, sent with request code 0.
    PlatformApi.requestPermissions(activity, asked);
    assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

    FrameLayout group = new FrameLayout(activity);
    // TOP and LEFT are both asked for, but only TOP is expected back, so the wrapper does not pass
    // the LEFT bit on.
    PlatformApi.setScrollIndicators(group, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_LEFT);
    assertEquals(View.SCROLL_INDICATOR_TOP, group.getScrollIndicators());

    // The service is created so the wrapper has a real service context to call getSystemService
    // on.
    NetworkForegroundService service =
        Robolectric.buildService(NetworkForegroundService.class).create().get();
    assertTrue(PlatformApi.getNotificationService(service) instanceof NotificationManager);

    CompletableFuture<Object> done = new CompletableFuture<>();
    // completeFuture completes normally with the value, and failFuture completes exceptionally.
    AndroidCompat.completeFuture(done, "ok");
    assertEquals("ok", done.getNow(null));
    CompletableFuture<Object> failed = new CompletableFuture<>();
    AndroidCompat.failFuture(failed, new IllegalStateException());
    assertTrue(failed.isCompletedExceptionally());
    // firstLocale returns the first entry of the list, here FRANCE and not US.
    assertEquals(Locale.FRANCE, AndroidCompat.firstLocale(new LocaleList(Locale.FRANCE, Locale.US)));

    // An Integer as the first element gives null.
    assertNull(new CodeCheckFunction().apply(new Object[] {7, "x"}));
    // A String as the first element fails its cast, so the code must be an Integer.
    assertThrows(ClassCastException.class, () -> new CodeCheckFunction().apply(new Object[] {"7"}));
  }
}
