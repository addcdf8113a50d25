package sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the ad SDK, which can't be had here. It speaks the protocol that app.dispatch
 * shows: init answers the Function it is handed with {true} or {false}; apply takes {op, args}
 * from SdkBridge.call: a load request (462338603: module code, count, the ConfigListener's map,
 * the reply Function), the config JSON (-98736507) and the code check Function (-1235680450);
 * asked 1982252820 (express ads), it answers false.
 *
 * <p>The ads it serves are read at init from assets/ad_inventory.properties, one line per ad unit
 * id, or taken from the request's data (key 786494262) when it holds some, in the same form:
 * {@code price;item type;event@ms,event@ms,...[;page|page|page]}, the optional pages being the
 * addresses of the advertised app's permissions, privacy policy and introduction, which the item
 * answers by their codes. An ad unit with none gets the error reply. Each
 * served ad is an item (a Function) that answers its type and price, and, once shown, posts its
 * events (shown, clicked, reward, closed, destroyed) on the main looper after their delays.
 */
public final class SdkService implements Function {

  static final String INVENTORY = "ad_inventory.properties";
  static final int LOAD = 462338603;
  static final int CONFIG = -98736507;
  static final int CODE_CHECK = -1235680450;
  static final int ITEMS = -1176336918;
  static final int ERROR = -395741327;
  static final int UNIT_ID = -1230088557;
  static final int DATA = 786494262;
  static final int EXPRESS = 1982252820;

  private final Properties inventory = new Properties();
  private final AtomicInteger requests = new AtomicInteger();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /** The config JSON and the code check Function the app has sent. */
  public volatile String config;
  public volatile Function codeCheck;

  /** Fails for an empty app id or a missing inventory. */
  public void init(Context context, String appAdId, Function callback) {
    boolean inited = false;
    if (appAdId != null && !appAdId.isEmpty()) {
      try (InputStream in = context.getAssets().open(INVENTORY)) {
        inventory.load(in);
        inited = true;
      } catch (IOException e) {
        Log.e("AdSdk", "no ad inventory", e);
      }
    }
    callback.apply(new Object[] {inited});
  }

  @Override
  public Object apply(Object o) {
    Object[] call = (Object[]) o;
    Object[] args = (Object[]) call[1];
    switch ((int) call[0]) {
      case LOAD:
        load((Map) args[2], (Function) args[3]);
        break;
      case CONFIG:
        config = (String) args[0];
        break;
      case CODE_CHECK:
        codeCheck = (Function) args[0];
        break;
      case EXPRESS:
        // Whether the SDK renders express (template) ads: this stand-in serves none.
        return false;
      default:
        break;
    }
    return null;
  }

  private void load(Map request, Function reply) {
    Object unitId = request.get(UNIT_ID);
    String data = (String) request.get(DATA);
    String ad = data != null ? data : inventory.getProperty(String.valueOf(unitId));
    String reqId = String.valueOf(requests.incrementAndGet());
    if (ad == null) {
      reply.apply(new Object[] {ERROR, 404, "no ad for ad unit " + unitId, reqId, "load"});
      return;
    }
    List<Function> items = new ArrayList<>();
    items.add(new Item(ad.split(";"), reqId));
    reply.apply(new Object[] {ITEMS, items});
  }

  /** One served ad. */
  final class Item implements Function {

    static final int TYPE = -297415083;
    static final int RELEASE = 1809588709;
    static final int SHOW = 3529469;
    static final int PRICE = 106934601;
    static final int[] PAGES = {-687811232, 1078472839, -2128671947};

    final double price;
    final int type;
    final String[] events;
    final String[] pages;
    final String reqId;
    boolean used;

    Item(String[] ad, String reqId) {
      this.price = Double.parseDouble(ad[0]);
      this.type = Integer.parseInt(ad[1]);
      this.events = ad.length > 2 ? ad[2].split(",") : new String[0];
      this.pages = ad.length > 3 ? ad[3].split("\\|") : new String[0];
      this.reqId = reqId;
    }

    @Override
    public Object apply(Object o) {
      Object[] call = (Object[]) o;
      switch ((int) call[0]) {
        case TYPE:
          return type;
        case PRICE:
          return price;
        case RELEASE:
          used = true;
          return null;
        case SHOW:
          show((Activity) call[1], (Function) call[2]);
          return null;
        default:
          for (int i = 0; i < pages.length && i < PAGES.length; i++) {
            if (PAGES[i] == (int) call[0]) {
              return pages[i];
            }
          }
          return null;
      }
    }

    /** An ad is shown once, on a live activity; otherwise the listener gets a show error. */
    private void show(Activity activity, Function listener) {
      if (used || activity == null || activity.isFinishing() || activity.isDestroyed()) {
        String why = used ? "ad was used already" : "activity is not alive";
        mainHandler.post(
            () -> listener.apply(new Object[] {791262745, 4001, why, reqId, "show"}));
        return;
      }
      used = true;
      Map<Integer, Object> shown = new HashMap<>();
      shown.put(884179259, new View(activity));
      shown.put(-1066311491, activity);
      for (String event : events) {
        String[] at = event.trim().split("@");
        Object[] code = lifecycleCode(at[0], shown);
        mainHandler.postDelayed(() -> listener.apply(code), Long.parseLong(at[1]));
      }
    }

    private Object[] lifecycleCode(String event, Map<Integer, Object> shown) {
      switch (event) {
        case "shown":
          return new Object[] {10667154, shown};
        case "clicked":
          return new Object[] {269644704};
        case "reward":
          return new Object[] {692838755};
        case "closed":
          return new Object[] {-236960653};
        case "destroyed":
          return new Object[] {459887686};
        default:
          throw new IllegalArgumentException("unknown ad event " + event);
      }
    }
  }
}
