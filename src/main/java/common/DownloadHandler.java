package common;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads a file through the system's DownloadManager into the public Downloads folder. */
public final class DownloadHandler {

  /** Returns the download's id; fileName is the name it is saved under. */
  public long startDownload(Activity activity, String url, String fileName) {
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
    request.setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    DownloadManager manager =
        (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    return manager.enqueue(request);
  }
}
