/*
 * Static wrappers that each make one platform call: reading the graphics memory stat, setting a
 * media URI, setting the top and bottom scroll indicators, fetching the NotificationManager, and
 * checking or requesting permission to read external storage.
 */
package platform;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;

import com.obvavo.core.component.NetworkForegroundService;

public abstract class PlatformApi {

  public static String getGraphicsMemory(Debug.MemoryInfo memoryInfo) {
    return memoryInfo.getMemoryStat("summary.graphics");
  }

  public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
    builder.setMediaUri(uri);
  }

  public static void setScrollIndicators(ViewGroup viewGroup, int indicators) {
    // The mask limits the change to the top and bottom flags, and indicators gives their new
    // values, so passing 0 clears both.
    viewGroup.setScrollIndicators(indicators, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
  }

  public static Object getNotificationService(NetworkForegroundService activity) {
    return activity.getSystemService(NotificationManager.class);
  }

  public static int getStoragePermission(Activity activity) {
    return activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  public static void requestPermissions(Activity activity, String[] permissions) {
    activity.requestPermissions(permissions, 0);
  }

}
