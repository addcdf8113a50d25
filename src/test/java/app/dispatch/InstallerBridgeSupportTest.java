/*
 * Exercises InstallerBridge outside ad dispatch. It passes a profile-install result code through
 * an ordered broadcast, constructs objects from a Gson type or a reflected constructor, and
 * creates profile snapshots and bundles. A DispatchTask run that sets a flag is checked as well.
 * The constructFailures test covers a raw EnumSet class, which is expected to raise
 * JsonIOException, and a constructor that throws.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.AdSpec;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.profileinstaller.ProfileInstallReceiver;
import builders.ProfileBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import flow.ProfileSource;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import profile.ProfileBundle;
import profile.ProfileFile;
import profile.ProfileSnapshot;

/** InstallerBridge's support roles. */
@RunWith(RobolectricTestRunner.class)
public class InstallerBridgeSupportTest {

  /** Hands the code it is sent to the bridge, as the profile installer's result does. */
  public static class Receiver extends ProfileInstallReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Reads the code extra, defaulting to 0, and hands it to a bridge that wraps this receiver;
      // the bridge sets the ordered broadcast's result code.
      new InstallerBridge(0, this).onResultCode(intent.getIntExtra("code", 0), null);
    }
  }

  /**
   * Its constructor throws unconditionally, to show how construct reports a failing constructor.
   */
  public static class Failing {
    public Failing() {
      throw new IllegalStateException("no");
    }
  }

  @Test
  public void supportRolesRun() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    context.registerReceiver(
        new Receiver(), new IntentFilter("test.PROFILE"), Context.RECEIVER_NOT_EXPORTED);
    // Holds the result code that the final receiver sees; -1 means it never ran.
    int[] result = {-1};
    BroadcastReceiver last =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context c, Intent i) {
            result[0] = getResultCode();
          }
        };
    Intent intent = new Intent("test.PROFILE").putExtra("code", 2).setPackage(context.getPackageName());
    // Sent ordered, so the registered Receiver runs first and the result receiver last reads the
    // code it set.
    context.sendOrderedBroadcast(intent, null, last, null, 0, null, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, result[0]);
    // Code 2 is expected to be logged under the ProfileInstaller tag as RESULT_ALREADY_INSTALLED.
    assertEquals("RESULT_ALREADY_INSTALLED", ShadowLog.getLogsForTag("ProfileInstaller").get(0).msg);

    // The anonymous TypeToken subclass captures EnumSet<TimeUnit>; with that element type known,
    // construct returns an empty EnumSet, whereas the raw EnumSet class in constructFailures has
    // none.
    Object timeUnits = new TypeToken<EnumSet<TimeUnit>>() {}.getType();
    assertEquals(EnumSet.noneOf(TimeUnit.class), new InstallerBridge(0, timeUnits).construct());
    // Given a constructor and 26, construct invokes it; StringBuilder's no-argument constructor
    // yields a new StringBuilder.
    Object made = new InstallerBridge(26, StringBuilder.class.getConstructor()).construct();
    assertTrue(made instanceof StringBuilder);

    ProfileFile file = new ProfileFile();
    AdSpec spec = new AdSpec();
    ProfileSnapshot snapshot =
        (ProfileSnapshot) new InstallerBridge(23, new ProfileSource(file, spec)).create();
    assertSame(file, snapshot.file);
    assertSame(spec, snapshot.spec);
    ProfileBuilder builder = new ProfileBuilder();
    builder.spec = spec;
    // With 0 over a ProfileBuilder, create returns a ProfileBundle that carries the builder's
    // spec.
    assertSame(spec, ((ProfileBundle) new InstallerBridge(0, builder).create()).spec);

    boolean[] done = {false};
    // DispatchTask with 2 and a null argument is expected to set the first element of the flag
    // array.
    new DispatchTask(2, null, done).run();
    assertTrue(done[0]);
  }

  @Test
  public void constructFailures() throws Exception {
    assertThrows(JsonIOException.class, () -> new InstallerBridge(0, EnumSet.class).construct());
    RuntimeException e =
        assertThrows(
            RuntimeException.class,
            () -> new InstallerBridge(26, Failing.class.getConstructor()).construct());
    // The constructor's exception comes back wrapped in a RuntimeException, with the original
    // exception as its cause.
    assertEquals("no", e.getCause().getMessage());
  }
}
