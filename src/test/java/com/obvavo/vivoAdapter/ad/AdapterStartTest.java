/*
 * Checks the ad adapter created by the app's start. After AdSdkStart.await(), the bridge is in
 * state 2, the channel report singleton is bound into ad tracking, and the SDK service holds the
 * app's appAdId as JSON config along with a CodeCheckFunction. A later init called with the
 * Application returns true and reports true to the callback once. Init called with an activity
 * returns false, with or without a callback, and the callback hears nothing.
 */
package com.obvavo.vivoAdapter.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.common.AdContext;
import app.dispatch.CodeCheckFunction;
import app.dispatch.SdkBridge;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.ads.manager.AdManagerConfig;
import core.InitCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import report.ChannelReport;
import sdk.AdTracking;
import testing.AdSdkStart;

/** The app's start creates the ad adapter, which binds the channel report and inits the SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdapterStartTest {
  /**
   * Collects each init result that the callback reports, in order.
   */
  private final List<Boolean> heard = new ArrayList<>();
  private final InitCallback callback = heard::add;

  @Test
  public void theAppStartInitsTheSdkAndTheCallbackHearsTheResult() {
    AdSdkStart.await();
    assertEquals(2, SdkBridge.state);
    assertSame(ChannelReport.getInstance(), AdTracking.getInstance().getChannelReport());
    // Once up, the SDK has the app's settings and its code check.
    String appAdId = AdManagerConfig.getInstance().getString("appAdId");
    assertEquals("{\"appAdId\":\"" + appAdId + "\"}", SdkBridge.service.config);
    assertTrue(SdkBridge.service.codeCheck instanceof CodeCheckFunction);

    AdContext params = new AdContext().put("appAdId", "105900001");
    assertTrue(ObvavoAdApplication.adLoader.init(RuntimeEnvironment.getApplication(), params, callback));
    AdSdkStart.await();
    // The result is checked after a second await, so the start's delivery has already run and
    // exactly one answer is expected.
    assertEquals(List.of(true), heard);
  }

  @Test
  public void aContextOtherThanTheApplicationStartsNothing() {
    AdSdkStart.await();
    // The activity is only created, not set up; it is not the Application, so init starts nothing.
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    AdContext params = new AdContext().put("appAdId", "105900001");
    assertFalse(ObvavoAdApplication.adLoader.init(activity, params));
    assertFalse(ObvavoAdApplication.adLoader.init(activity, params, callback));
    AdSdkStart.await();
    // Rejected calls never reach the callback, even after waiting for the start.
    assertEquals(List.of(), heard);
  }
}
