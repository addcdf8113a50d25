package dialog;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.function.Callback;
import com.obvavo.ads.manager.AdManagerConfig;

/**
 * Loads the web dialog's page (the settings' WEB_PAGE_<position>) into its WebView; the title
 * shows the page's own title once it has loaded.
 */
public final class DialogCallback implements Callback {
  public final int pagePosition;
  public final Activity activity;
  public final TextView titleView;

  public DialogCallback(int pagePosition, Activity activity, TextView titleView) {
    this.pagePosition = pagePosition;
    this.activity = activity;
    this.titleView = titleView;
  }

  @Override
  public void accept(Object view) {
    WebView webView = (WebView) view;
    webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView page, String url) {
            titleView.setText(page.getTitle());
          }
        });
    webView.loadUrl(AdManagerConfig.getInstance().getString("WEB_PAGE_" + pagePosition));
  }
}
