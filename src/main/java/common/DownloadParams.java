package common;

import android.app.Activity;

/** What a granted storage permission downloads (MultiReceiver kind 0): url into the file fileName. */
public final class DownloadParams {

  public final Activity activity;
  public final DownloadHandler handler;
  public final String url;
  public final String fileName;

  public DownloadParams(Activity activity, DownloadHandler handler, String url, String fileName) {
    this.activity = activity;
    this.handler = handler;
    this.url = url;
    this.fileName = fileName;
  }
}
