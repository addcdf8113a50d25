package launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.ads.manager.AdManagerConfig;
import com.obvavo.core.component.AgreementAuthActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.ReportServer;

/**
 * Starts the app the way Android would: the manifest's Application, then its launcher activity;
 * prints the activity that is open and the text its screen shows: on a first start the agreement
 * screen, before and after the player accepts it, then the splash screen with its ad, then, once
 * the ad has closed, the game. The report servers' stand-in (stubs/standin) is started
 * and the app pointed at it (HTTP_BASE_URL) before the main looper runs; the reports it gets are
 * written to target/report-server. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The device is online (Robolectric's network has no internet capability of its own).
    ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
    NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
    Shadows.shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
    ReportServer reports = ReportServer.start(0, new File("stubs/standin/report-server-data.json"),
        new File("target/report-server"));
    AdManagerConfig.getInstance().values.setProperty("HTTP_BASE_URL", reports.address());
    System.out.println("LAUNCH: report server=" + reports.address() + " reports in target/report-server");
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    String name = found.get(0).activityInfo.name;
    System.out.println("LAUNCH: application=" + app.getClass().getName() + " launcher=" + name);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
    Activity activity = Robolectric.buildActivity(type, main).setup().get();
    // A first start asks for the agreement: the player accepts it and leaves the screen.
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
    if (asked != null) {
      AgreementAuthActivity agreement = Robolectric.buildActivity(AgreementAuthActivity.class, asked.intent).setup().get();
      print(agreement);
      agreement.acceptButton.performClick();
      print(agreement);
      agreement.finish();
      Shadows.shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
    }
    // The ad SDK starts on a worker thread; its splash ad shows once it is up.
    for (int i = 0; i < 100 && !ObvavoSplashActivity.adShowing.get(); i++) {
      Thread.sleep(50);
      Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    print(activity);
    System.out.println("LAUNCH: splash ad showing=" + ObvavoSplashActivity.adShowing.get());
    // The splash ad closes after its time on screen; then the game opens.
    Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    Intent next = Shadows.shadowOf(app).getNextStartedActivity();
    if (next != null) {
      activity = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
    }
    Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    print(activity);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      StringBuilder text = new StringBuilder();
      collect(dialog.getWindow().getDecorView(), text);
      System.out.println("LAUNCH: dialog over it=\"" + text + "\"");
    }
  }

  private static void print(Activity activity) {
    StringBuilder text = new StringBuilder();
    collect(activity.getWindow().getDecorView(), text);
    System.out.println("LAUNCH: open=" + activity.getClass().getName() + " screen=\"" + text + "\"");
  }

  private static void collect(View view, StringBuilder out) {
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
      if (out.length() > 0) out.append(" | ");
      out.append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }
}
