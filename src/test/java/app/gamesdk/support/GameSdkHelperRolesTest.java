/*
 * Exercises GameSdkHelper, built with different integers and arguments for each role tested. The
 * roles are a full-span lookup, a child bounds check, a grouped LRU map, a data-fetcher callback,
 * an OkHttp callback that parses a switch reply, a connect-failure handler and an event reporter.
 * The pager test uses InsetsDispatchingLayout instead. Each test builds its object the way its
 * caller would and checks the results visible on plain Android, Glide, Gson and OkHttp objects.
 */
package app.gamesdk.support;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.BoundsCallback;
import androidx.recyclerview.widget.FullSpanItem;
import androidx.viewpager.widget.InsetsDispatchingLayout;
import app.common.NullableResult;
import app.ui.DialogUtils;
import channelstate.ChannelState;
import channelstate.ChannelStateB;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.gson.Gson;
import com.obvavo.core.net.Result;
import com.obvavo.core.net.dto.CollectionGameSwitchResult;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import keys.Key;
import loading.*;
import modelloading.LoadRequest;
import network.JsonParserHolder;
import network.ResultCallback;
import okhttp3.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pooling.CacheKey;
import reportconfig.ReportConfig;
import reporting.NativeAdRenderer;
import reporting.ReportManager;

/** GameSdkHelper's other roles, each reached as its caller reaches it. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkHelperRolesTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void spanLookupKeepsFullSpanItemsInStep() {
    // Built with 23, the helper keeps its lookup in an int array held in primary.
    GameSdkHelper lookup = new GameSdkHelper(23);
    // On an empty lookup, ensureCapacity(3) gives 11 slots; ensureCapacity(30) later grows the
    // array to 44, which is 11 doubled twice.
    lookup.ensureCapacity(3);
    assertEquals(11, ((int[]) lookup.primary).length);
    // The second item at position 5 comes after the first, and findByPosition(5) is expected to
    // return gapDir -1 from it.
    lookup.insertSorted(new FullSpanItem(5, 1, false));
    lookup.insertSorted(new FullSpanItem(2, -1, true));
    lookup.insertSorted(new FullSpanItem(5, -1, false));
    assertEquals(-1, lookup.findByPosition(5).gapDir);
    // Searching from 0 finds the item at 2 first, and searching from 3 finds no match among the
    // later items.
    assertEquals(2, lookup.findFirstMatch(0, 10, 1).position);
    assertNull(lookup.findFirstMatch(3, 10, 1));
    // Every slot is set to 7 so trimFrom's effect shows: it returns 6 and resets indices 2 to 5 to
    // -1, leaving index 6 at 7.
    Arrays.fill((int[]) lookup.primary, 7);
    assertEquals(6, lookup.trimFrom(2));
    assertArrayEquals(new int[] {7, 7, -1, -1, -1, -1, 7}, Arrays.copyOf((int[]) lookup.primary, 7));
    lookup.insertSorted(new FullSpanItem(8, 1, false));
    // insertGap(1, 2) shifts later items by 2, so the item inserted at 8 is found at 10.
    lookup.insertGap(1, 2);
    assertEquals(10, lookup.findByPosition(10).position);
    // removeRange(0, 4) moves that item back by 4, from 10 to 6.
    lookup.removeRange(0, 4);
    assertEquals(6, lookup.findByPosition(6).position);
    // removeFrom(6) drops items from position 6 on, including that one.
    lookup.removeFrom(6);
    assertNull(lookup.findByPosition(6));
    lookup.ensureCapacity(30);
    assertEquals(44, ((int[]) lookup.primary).length);
    assertEquals(2, GameSdkHelper.countSpanGroups(5, 2));
    // Built with 5, primary is a SparseIntArray instead, which clearSparse empties.
    GameSdkHelper sparse = new GameSdkHelper(5);
    ((SparseIntArray) sparse.primary).put(1, 2);
    sparse.clearSparse();
    assertEquals(0, ((SparseIntArray) sparse.primary).size());
  }

  @Test
  public void boundsCheckFindsVisibleChildren() {
    FrameLayout parent = new FrameLayout(activity);
    // The 10 px padding on each side leaves a band from 10 to 90: the child at 20 to 40 lies
    // inside it, and the one at 80 to 120 runs past 90.
    parent.setPadding(10, 0, 10, 0);
    parent.layout(0, 0, 100, 50);
    int[][] spans = {{20, 40}, {80, 120}, {0, 15}};
    for (int[] span : spans) {
      View child = new View(activity);
      parent.addView(child);
      child.layout(span[0], 0, span[1], 50);
    }
    GameSdkHelper bounds = new GameSdkHelper(new BoundsCallback(0, parent));
    assertTrue(bounds.checkViewVisible(parent.getChildAt(0)));
    assertFalse(bounds.checkViewVisible(parent.getChildAt(1)));
    // Scanning from 2 down to -1 returns child 0, the one wholly inside the band; scanning from 1
    // up to 3 returns child 2, at 0 to 15, rather than child 1.
    assertSame(parent.getChildAt(0), bounds.findViewInRange(2, -1, 24579, 256));
    assertSame(parent.getChildAt(2), bounds.findViewInRange(1, 3, 24579, 256));
  }

  @Test
  public void pagerGivesEveryChildTheInsetsAndKeepsTheSmallest() {
    InsetsDispatchingLayout pager = new InsetsDispatchingLayout(activity);
    pager.addView(new View(activity));
    WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(android.graphics.Insets.of(0, 60, 0, 0)).build();
    // With one plain child, the top inset of 60 comes back unchanged.
    assertEquals(60, pager.dispatchApplyWindowInsets(insets).getSystemWindowInsetTop());
    View fitting = new View(activity);
    fitting.setFitsSystemWindows(true);
    pager.addView(fitting);
    // A child that fits system windows answers with a top of 0, and the pager returns that smaller
    // value.
    assertEquals(0, pager.dispatchApplyWindowInsets(insets).getSystemWindowInsetTop());
  }

  @Test
  public void groupedLinkedMapEvictsLeastRecentlyUsed() {
    Queue<CacheKey> pool = new ArrayDeque<>();
    GameSdkHelper map = new GameSdkHelper(27);
    // An empty map prints with nothing between its parentheses.
    assertEquals("GroupedLinkedMap(  )", map.toString());
    map.addToCache(new CacheKey(1, pool), "a");
    map.addToCache(new CacheKey(2, pool), "b");
    // A second value under key 1 joins that key's group, so the dump counts two entries for key 1
    // and one for key 2.
    map.addToCache(new CacheKey(1, pool), "c");
    assertEquals("GroupedLinkedMap( {[1]:2}, {[2]:1} )", map.toString());
    // get for key 1 returns the last value put, c, and makes key 1 the recently used group, so
    // eviction takes b from key 2 first and then a.
    assertEquals("c", map.get(new CacheKey(1, pool)));
    assertEquals("b", map.evictOldest());
    assertEquals("a", map.evictOldest());
    // An empty map evicts null.
    assertNull(map.evictOldest());
    // All four keys made in this test end up back in the pool.
    assertEquals(4, pool.size());
  }

  @Test
  public void dataFetcherCallbacksFromTheActiveRequestOnly() {
    List<String> heard = new ArrayList<>();
    LoadState state = new LoadState(new DecodePolicy(DataSource.LOCAL), new LoadKey("model"), new LoadState.Callback() {
      public void reschedule() { heard.add("reschedule"); }
      public void onDataFetcherReady(Key key, Object data, DataFetcher<?> f, DataSource source, LoadKey original) { heard.add("ready " + data + " " + source); }
      public void onDataFetcherFailed(LoadKey original, Exception e, DataFetcher<?> f, DataSource source) { heard.add("failed " + e.getMessage()); }
    });
    LoadRequest disk = new LoadRequest(new LoadKey("disk"), new Fetcher(DataSource.LOCAL));
    LoadRequest memory = new LoadRequest(new LoadKey("memory"), new Fetcher(DataSource.MEMORY_CACHE));
    state.activeRequest = disk;
    // From the active disk request, non-null data is kept as dataToCache and triggers reschedule
    // instead of a ready callback.
    new GameSdkHelper(0, state, disk).onDataReady("bytes");
    // Null data from the same request goes straight to onDataFetcherReady with the LOCAL source.
    new GameSdkHelper(0, state, disk).onDataReady(null);
    // memory is not yet the active request, so its stale data is dropped without any callback.
    new GameSdkHelper(0, state, memory).onDataReady("stale");
    state.activeRequest = memory;
    // Once memory is active, its data is delivered directly with the MEMORY_CACHE source.
    new GameSdkHelper(0, state, memory).onDataReady("bytes");
    // A failure from the active request reaches onDataFetcherFailed with its exception.
    new GameSdkHelper(0, state, memory).onLoadFailed(new IOException("gone"));
    assertEquals("bytes", state.dataToCache);
    assertEquals(List.of("reschedule", "ready null LOCAL", "ready bytes MEMORY_CACHE", "failed gone"), heard);
  }

  /** A fetcher whose data comes from the given source. */
  private static final class Fetcher implements DataFetcher<Object> {
    private final DataSource source;

    Fetcher(DataSource source) { this.source = source; }
    /**
     * loadData does nothing, since only the reported source matters to the callbacks under test.
     */
    public void loadData(Priority priority, DataCallback<? super Object> callback) {}
    public void cleanup() {}
    public void cancel() {}
    public Class<Object> getDataClass() { return Object.class; }
    public DataSource getDataSource() { return source; }
  }

  /**
   * Enqueues one call through an OkHttp client whose only interceptor answers in place of a
   * server, with the helper as its callback. It then waits up to five seconds for the single
   * answer, either a parsed Result or an error message.
   */
  private static List<Object> fetch(Interceptor server) throws Exception {
    BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    ResultCallback callback = new ResultCallback() {
      public void onSuccess(Result result) { answers.add(result); }
      public void onError(String message) { answers.add(message); }
    };
    // The request's tag "switch" is expected to be copied onto the parsed result.
    new OkHttpClient.Builder().addInterceptor(server).build()
        .newCall(new Request.Builder().url("http://127.0.0.1/switch").tag("switch").build())
        .enqueue(new GameSdkHelper(0, new JsonParserHolder(new Gson()), NullableResult.ofNullable(callback)));
    return List.of(answers.poll(5, TimeUnit.SECONDS));
  }

  private static Interceptor answering(String body) {
    // Builds a 200 JSON response from the given body without going through the network.
    return chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
  }

  @Test
  public void switchReplyIsParsedTaggedOrReportedFailed() throws Exception {
    CollectionGameSwitchResult result = (CollectionGameSwitchResult) fetch(answering("{\"data\":true}")).get(0);
    assertTrue(result.data);
    assertEquals("switch", result.getTag());
    // The unfinished JSON "[" comes back as a fixed message, while an IOException thrown by the
    // interceptor is reported with its own message.
    assertEquals(List.of("format network json failed"), fetch(answering("[")));
    assertEquals(List.of("down"), fetch(chain -> { throw new IOException("down"); }));
  }

  @Test
  public void connectFailureMarksTheStateAndClosesTheDialog() {
    ChannelState channel = new ChannelState();
    channel.state = 1;
    channel.pendingTask = "task";
    app.dispatch.InstallerBridge dialog = DialogUtils.showDialog(activity, 2131361830);
    GameSdkHelper connection = new GameSdkHelper(3, new GameSdkHelper(0, channel, null), dialog);
    // From state 1, a connect failure moves the state to 2, keeps the exception as its cause and
    // dismisses the dialog shown for it.
    connection.onConnectFailed(new IOException("refused"));
    assertEquals(2, channel.state);
    assertEquals("refused", channel.cause.getMessage());
    assertFalse(((Dialog) dialog.target).isShowing());
    // clearCallbacks drops the pending task.
    connection.clearCallbacks();
    assertNull(channel.pendingTask);
    ChannelStateB idle = new ChannelStateB();
    // Built with 9 over a ChannelStateB, a connect failure leaves its state at 0.
    new GameSdkHelper(9, new GameSdkHelper(0, idle, null), DialogUtils.showDialog(activity, 2131361830)).onConnectFailed(new IOException("x"));
    assertEquals(0, idle.state);
  }

  @Test
  public void event243GoesToThePluginOrWaitsInTheReportManager() {
    List<String> plugin = new ArrayList<>();
    // The registered renderer records each event as its name followed by the parameter map's
    // string form.
    NativeAdRenderer.register((event, params) -> plugin.add(event + params));
    HashMap<String, String> params = new HashMap<>(Map.of("k", "v"));
    // With reporting enabled, event 243 reaches the plugin and 244 does not.
    new GameSdkHelper(0, new ReportConfig(true), activity.getApplication()).a("243", params);
    new GameSdkHelper(0, new ReportConfig(true), activity.getApplication()).a("244", params);
    assertEquals(List.of("243{k=v}"), plugin);
    // With reporting off, 243 is kept in ReportManager's eventsHashMap as the same map instance,
    // and the plugin hears nothing more.
    new GameSdkHelper(0, new ReportConfig(false), activity.getApplication()).a("243", params);
    assertSame(params, ReportManager.getInstance().eventsHashMap.get("243"));
    assertEquals(1, plugin.size());
  }
}
