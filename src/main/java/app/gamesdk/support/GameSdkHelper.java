/*
 * Bundles several unrelated helpers behind two untyped slots, primary and secondary; which
 * constructor was used decides what they hold, and each method casts them back for its own setup.
 * One setup loads a channel-specific user center by reflection and drives login, leisure jumps and
 * event reporting. Another keeps an int lookup array and a position-sorted list of FullSpanItem
 * records, which insert, remove and trim keep aligned. Another keeps a map of keyed entries on a
 * circular list with a sentinel head, for newest and oldest access. The rest check child bounds
 * through a BoundsCallback, merge window insets across a container's children, relay Glide fetcher
 * and OkHttp results, and finish an InstallerBridge.
 */
package app.gamesdk.support;

import ads.core.AdConstants;
import viewsupport.InsetsImpl;
import viewsupport.InsetsListener;
import viewsupport.WindowInsetsCompat;

import gameplay.LoginRunnable;

import reporting.NativeAdRenderer;
import reporting.ReportManager;

import reportconfig.ReportConfig;

import ads.loader.DeferredActionRunnable;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.recyclerview.widget.BoundsCallback;
import androidx.recyclerview.widget.FullSpanItem;
import androidx.recyclerview.widget.BoundFlags;
import androidx.viewpager.widget.InsetsDispatchingLayout;

import loading.DecodePolicy;
import loading.LoadKey;
import loading.LoadState;
import loading.LoginError;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.core.net.Result;
import com.obvavo.core.net.dto.CollectionGameSwitchResult;
import com.vivo.adloadsdk.datareporter.b_2;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import pooling.CacheKey;
import pooling.LinkedEntry;

import network.JsonParserHolder;
import network.ResultCallback;

import account.UserInfo;

import model.UserSignature;

import modelloading.LoadRequest;

import tracking.Tracker;
import tracking.TrackerClient;

import threading.MainThread;
import app.common.NullableResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import channel.ChannelResolver;

import app.dispatch.InstallerBridge;

import clicks.DelegatingClickListener;

import connection.ConnectionState;

import channelstate.ChannelState;
import channelstate.ChannelStateB;

import listeners.ActionClickListener;
import listeners.DismissListener;

import app.ui.DialogUtils;

import keys.Key;

/**
 * The kind field changes behaviour only in the int constructor, clearCallbacks, onConnectFailed
 * and toString; in every other method, the method called decides how the slots are read.
 */
@SuppressWarnings("all")
public final class GameSdkHelper implements b_2, OnSignalListener,
        InsetsListener, DataFetcher.DataCallback<Object>, Callback {
    public static GameSdkHelper instance;
    public final int kind;
    /**
     * Typed only by the constructor used: a user center, a LoginRunnable, an int lookup array, a
     * BoundsCallback, a Rect, a sentinel LinkedEntry, a load request or a result holder, among
     * others.
     */
    public Object primary;
    public Object secondary;
    public UserSignature userSignature;

    /**
     * Only event "243" is acted on; every other event is just logged. With reporting enabled, the
     * event goes to the plugin found for the application, and a missing plugin or any exception
     * while reporting drops it silently. With reporting disabled, the params are parked in the
     * ReportManager map, where a later "243" replaces the earlier params.
     */
    @Override
    public void a(String event, HashMap params) {
        VADLog.d("App", event + "  " + params);
        if (TextUtils.equals(event, "243")) {
            if (((ReportConfig) this.secondary).reportEnabled) {
                Application application = (Application) this.primary;
                try {
                    PluginInterface pluginInterface = (PluginInterface) NativeAdRenderer.getPlugin(application);
                    if (pluginInterface != null) {
                        pluginInterface.reportPlugin(event, params);
                        return;
                    }
                } catch (Exception ex) {

                }
            } else {
                ReportManager.getInstance().eventsHashMap.put(event, params);
            }
        }
    }

    // Counts how many groups of spanCount the items fill, counting a partly filled last group.
    public static int countSpanGroups(int itemCount, int spanCount) {
        int used = 0;
        int groups = 0;
        for (int index = 0; index < itemCount; index++) {
            used++;
            if (used == spanCount) {
                groups++;
                used = 0;
            } else if (used > spanCount) {
                groups++;
                used = 1;
            }
        }
        // Worked example: 7 items with spanCount 3 close groups after the third and sixth items
        // and leave used at 1. Since 1 + 1 is not above 3, the result is 2, so a trailing partial
        // group adds nothing here.
        return used + 1 > spanCount ? groups + 1 : groups;
    }

    /**
     * Stores both slots as given; the methods used with this kind later cast them to the types
     * they expect.
     */
    public GameSdkHelper(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Takes primary before secondary, the reverse order of the three-argument constructor.
     */
    public GameSdkHelper(Object primary, Object secondary, int kind, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Picks the user-center class name from the vendor code resolved for the channel id: codes 0,
     * 1, 2, 3 and 9 each map to one adapter class, and any other code leaves the name empty.
     */
    public GameSdkHelper(ObvavoAdApplication obvavoAdApplication) {
        this.kind = 0;
        this.secondary = null;
        try {
            int channelId = ObvavoAdApplication.getChannelId();
            String className = "";
            int vendor = ChannelResolver.resolveVendor(channelId);
            if (vendor != 0) {
                if (vendor != 1) {
                    if (vendor != 2) {
                        if (vendor != 3) {
                            if (vendor == 9) {
                                className = "com.obvavo.honorAdapter.usercenter.HonorUserCenter";
                            }
                        } else {
                            className = "com.obvavo.vivoAdapter.usercenter.VivoUserCenter";
                        }
                    } else {
                        className = "com.obvavo.xiaomiAdapter.usercenter.MiUserCenter";
                    }
                } else {
                    className = "com.obvavo.huaweiAdapter.usercenter.HuaweiUserCenter";
                }
            } else {
                className = "com.obvavo.oppoadapter.usercenter.OppoUserCenter";
            }
            // An empty name makes Class.forName throw, and any Throwable is swallowed, so primary
            // stays null and login later reports "not support". Primary is assigned before
            // initUserCenter runs, so an init that throws still leaves it set.
            PaymentSdk paymentSdk = (PaymentSdk) Class.forName(className).newInstance();
            this.primary = paymentSdk;
            paymentSdk.initUserCenter(obvavoAdApplication);
        } catch (Throwable ignore) {

        }
    }

    /**
     * The single BoundFlags created here is refilled by checkViewVisible and findViewInRange on
     * every check, so values from one check are overwritten by the next.
     */
    public GameSdkHelper(BoundsCallback boundsCallback) {
        this.kind = 24;
        this.primary = boundsCallback;
        BoundFlags boundFlags = new BoundFlags();
        boundFlags.flags = 0;
        this.secondary = boundFlags;
    }

    /**
     * Holds the container whose children receive insets, plus a scratch Rect that
     * applyWindowInsets reuses on every pass.
     */
    public GameSdkHelper(InsetsDispatchingLayout container) {
        this.kind = 25;
        this.secondary = container;
        this.primary = new Rect();
    }

    /**
     * Kind 23 leaves both slots null. Kind 27 builds the sentinel head and key map used by
     * addToCache, get, evictOldest and toString. Every other kind gets two empty SparseIntArrays,
     * of which clearSparse clears only the first.
     */
    public GameSdkHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 23:
                return;
            case 27:
                this.primary = new LinkedEntry(null);
                this.secondary = new HashMap<>();
                return;
            default:
                this.primary = new SparseIntArray();
                this.secondary = new SparseIntArray();
                return;
        }
    }

    /**
     * Does nothing when no user center was loaded, and forwards only for channel ids 1 and 6.
     */
    public void openLeisureSubject() {
        PaymentSdk gameSdkService = (PaymentSdk) this.primary;
        if (gameSdkService != null) {
            int channelId = ObvavoAdApplication.getChannelId();
            if (channelId == 1 || channelId == 6) {
                gameSdkService.jumpLeisureSubject();
            }
        }
    }

    /**
     * Expects primary to hold the user center and secondary the UserInfo. The helper passed in
     * must carry the GameV2Activity in secondary and a LoginRunnable in primary, as
     * showLoginFailed also expects. A missing UserInfo, uid or ssoId hands the work to a
     * DeferredActionRunnable posted to the main thread instead of tracking a successful login.
     */
    public void login(GameV2Activity gameV2Activity, GameSdkHelper gameSdkHelper) {
        if (this.primary == null) {
            gameSdkHelper.showLoginFailed(new LoginError("not support", -1000));
        } else {
            UserInfo userInfo = (UserInfo) this.secondary;
            if (userInfo == null || TextUtils.isEmpty(userInfo.uid) || TextUtils.isEmpty(userInfo.ssoId)) {
                MainThread.post(new DeferredActionRunnable(this, gameV2Activity, gameSdkHelper, 1));
            } else {
                Tracker.getInstance().track("loginSuccess");
                LoginRunnable loginRunnable = new LoginRunnable((GameV2Activity) gameSdkHelper.secondary, 4);
                // Creates the shared main-thread handler lazily when none exists yet.
                if (MainThread.mainHandler == null) {
                    MainThread.mainHandler = new Handler(Looper.getMainLooper());
                }
                // The delayed LoginRunnable is queued first. The other helper's LoginRunnable then
                // runs at once on the calling thread, before the ad layer is told of the login.
                MainThread.mainHandler.postDelayed(loginRunnable, 500L);
                ((LoginRunnable) gameSdkHelper.primary).run();

                AdConstants.instance.onLogin(gameV2Activity, true);
            }
        }
    }

    // Clears the lookup from position up to the next full span item, or to the end when there is none.
    public int trimFrom(int position) {
        // Returns -1 when there is no lookup or position is past it, otherwise the exclusive end
        // of the cleared span. Worked example: length 20, position 5, items at 3 and 8. Nothing
        // sits at 5, and the first item at or after 5 is at 8 and is removed, so slots 5 to 8
        // become -1 and 9 is returned.
        int[] lookup = (int[]) this.primary;
        if (lookup == null || position >= lookup.length) {
            return -1;
        }
        int nextPosition = -1;
        if (this.secondary != null) {
            // An item exactly at position is dropped first, so the search below finds the next
            // item after it.
            FullSpanItem existing = findByPosition(position);
            if (existing != null) {
                ((ArrayList) this.secondary).remove(existing);
            }
            int size = ((ArrayList) this.secondary).size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    index = -1;
                    break;
                } else if (((FullSpanItem) ((ArrayList) this.secondary).get(index)).position >= position) {
                    break;
                } else {
                    index++;
                }
            }
            if (index != -1) {
                FullSpanItem next = (FullSpanItem) ((ArrayList) this.secondary).get(index);
                ((ArrayList) this.secondary).remove(index);
                nextPosition = next.position;
            }
        }
        if (nextPosition == -1) {
            Arrays.fill(lookup, position, lookup.length, -1);
            return lookup.length;
        }
        // The next item's own slot is cleared too, so the exclusive end is one past it, clamped to
        // the array length.
        nextPosition++;
        int end = Math.min(nextPosition, lookup.length);
        Arrays.fill(lookup, position, end, -1);
        return end;
    }

    /**
     * Every branch does the same work: it clears the pending task on the state held by the other
     * helper, then finishes the bridge. Kinds 9, 11 and 15 read that state as ChannelStateB, and
     * the rest as ChannelState.
     */
    public void clearCallbacks() {
        switch (this.kind) {
            case 3:
                ((ChannelState) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            case 5:
                ((ChannelState) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            case 7:
                ((ChannelState) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            case 9:
                ((ChannelStateB) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            case 11:
                ((ChannelStateB) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            case 13:
                ((ChannelState) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            case 15:
                ((ChannelStateB) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            case 17:
                ((ChannelState) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
                break;
            default:
                ((ChannelState) ((GameSdkHelper) this.secondary).secondary).pendingTask = null;
                ((InstallerBridge) this.primary).finish();
        }
    }

    public void clearSparse() {
        ((SparseIntArray) this.primary).clear();
    }

    /**
     * Fills the shared BoundFlags with the parent edges and the child's edges from the callback,
     * then asks it, with a fixed flag set, whether the child's bounds match.
     */
    public boolean checkViewVisible(View view) {
        BoundsCallback boundsCallback = (BoundsCallback) this.primary;
        int parentStart = boundsCallback.getParentStart();
        int parentEnd = boundsCallback.getParentEnd();
        int childStart = boundsCallback.getChildStart(view);
        int childEnd = boundsCallback.getChildEnd(view);
        // The same flags object is overwritten on each call and filled before boundsMatch() is
        // called.
        BoundFlags boundFlags = (BoundFlags) this.secondary;
        boundFlags.parentStart = parentStart;
        boundFlags.parentEnd = parentEnd;
        boundFlags.childStart = childStart;
        boundFlags.childEnd = childEnd;
        boundFlags.flags = 24579;
        return boundFlags.boundsMatch();
    }

    /**
     * A state of 0 is left as it is; any other state is set to 2 and given the message and the
     * exception as cause. Either way the bridge is finished. The kind only decides whether the
     * other helper's state is read as ChannelState or ChannelStateB.
     */
    public void onConnectFailed(final Exception exception) {
        switch (this.kind) {
            case 3: {
                ConnectionState connection = (ChannelState) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            case 5: {
                ConnectionState connection = (ChannelState) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            case 7: {
                ConnectionState connection = (ChannelState) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            case 9: {
                ConnectionState connection = (ChannelStateB) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            case 11: {
                ConnectionState connection = (ChannelStateB) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            case 13: {
                ConnectionState connection = (ChannelState) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            case 15: {
                ConnectionState connection = (ChannelStateB) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            case 17: {
                ConnectionState connection = (ChannelState) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
            default: {
                ConnectionState connection = (ChannelState) ((GameSdkHelper) this.secondary).secondary;
                if (connection.state != 0) {
                    connection.state = 2;
                    connection.message = "\u8fde\u63a5\u5931\u8d25";
                    connection.cause = exception;
                }
                ((InstallerBridge) this.primary).finish();
                return;
            }
        }
    }

    /**
     * Logs the failure with its data and code as a JSON string, then shows a dialog for the
     * GameV2Activity held in secondary. A JSONException while building the details is printed, and
     * the event is still logged with whatever fields were put.
     */
    public void showLoginFailed(LoginError loginError) {
        TrackerClient trackerClient = Tracker.getInstance();

        JSONObject details = new JSONObject();

        try {
            details.put("data", (String) loginError.data);
            details.put("code", loginError.code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackerClient.logEvent("loginFailed", details.toString());
        GameV2Activity activity = (GameV2Activity) this.secondary;
        InstallerBridge dialogHolder = DialogUtils.showDialog(activity, 2131361830);
        // The confirm button gets a listener that delegates through the dialog holder to an action
        // listener tied to the activity and the LoginRunnable in primary. The cancel button gets
        // only a DismissListener. A button missing from the layout is left without a listener.
        ActionClickListener clickListener = new ActionClickListener(0, activity, (LoginRunnable) this.primary);
        DelegatingClickListener delegatingClickListener = new DelegatingClickListener(1, dialogHolder, clickListener);
        Dialog dialog = (AlertDialog) dialogHolder.target;
        View confirmButton = dialog.findViewById(2131230973);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(delegatingClickListener);
        }

        DismissListener dismissListener = new DismissListener();
        View cancelButton = dialog.findViewById(2131230856);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(dismissListener);
        }

    }

    /**
     * Walks the list from the end, so removals do not shift indices still to be visited. Because
     * every item at or past position is then gone, trimFrom finds no next item and clears the
     * lookup from position to its end.
     */
    public void removeFrom(int position) {
        List list = (ArrayList) this.secondary;
        if (list != null) {
            for (int index = list.size() - 1; index >= 0; index--) {
                if (((FullSpanItem) list.get(index)).position >= position) {
                    list.remove(index);
                }
            }
        }
        trimFrom(position);
    }

    /**
     * Keeps the array's length but marks every slot -1, and drops the list; insertSorted creates a
     * new one on demand.
     */
    public void reset() {
        int[] lookup = (int[]) this.primary;
        if (lookup != null) {
            Arrays.fill(lookup, -1);
        }
        this.secondary = null;
    }

    /**
     * Does nothing without a lookup or when position is past it. Worked example: length 20,
     * position 4, count 3. Slots 7 to 19 move down to 4 to 16, and slots 17 to 19 become -1. Items
     * at 4 to 6 are removed, and items at 7 or later move down by 3.
     */
    public void removeRange(int position, int count) {
        int[] lookup = (int[]) this.primary;
        if (lookup != null && position < lookup.length) {
            int end = position + count;
            // Grows the array so that end is a valid index before the copy; the array is read
            // again afterwards because growth replaces it.
            ensureCapacity(end);
            int[] grown = (int[]) this.primary;
            System.arraycopy(grown, end, grown, position, (grown.length - position) - count);
            Arrays.fill(grown, grown.length - count, grown.length, -1);
            List items = (ArrayList) this.secondary;
            if (items != null) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    FullSpanItem item = (FullSpanItem) items.get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        if (itemPosition < end) {
                            items.remove(index);
                        } else {
                            item.position = itemPosition - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the list ordered by position: the item goes before the first entry whose position is
     * equal or greater, or at the tail when there is none. An entry already at the same position
     * is taken out first. A missing list is created on first use.
     */
    public void insertSorted(FullSpanItem item) {
        if (this.secondary == null) {
            this.secondary = new ArrayList();
        }
        int size = ((ArrayList) this.secondary).size();
        for (int index = 0; index < size; index++) {
            FullSpanItem current = (FullSpanItem) ((ArrayList) this.secondary).get(index);
            if (current.position == item.position) {
                ((ArrayList) this.secondary).remove(index);
            }
            if (current.position >= item.position) {
                ((ArrayList) this.secondary).add(index, item);
                return;
            }
        }
        ((ArrayList) this.secondary).add(item);
    }

    /**
     * Does nothing without a lookup or when position is past it. Worked example: length 20,
     * position 4, count 3. Slots 4 to 16 move up to 7 to 19, the last three old values are
     * overwritten, and slots 4 to 6 become -1. Every item at 4 or later moves up by 3.
     */
    public void insertGap(int position, int count) {
        int[] lookup = (int[]) this.primary;
        if (lookup != null && position < lookup.length) {
            // Makes position + count a valid index; growth replaces the array, so it is read again
            // below.
            ensureCapacity(position + count);
            int[] grown = (int[]) this.primary;
            System.arraycopy(grown, position, grown, position + count, (grown.length - position) - count);
            Arrays.fill(grown, position, position + count, -1);
            List items = (ArrayList) this.secondary;
            if (items != null) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    FullSpanItem item = (FullSpanItem) items.get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        item.position = itemPosition + count;
                    }
                }
            }
        }
    }

    /**
     * Searches minPosition up to but not including maxPosition, and stops at the first item at or
     * past maxPosition because the list is sorted. A gapDir of 0 accepts any item; otherwise the
     * item's gapDir must equal gapDir or its hasUnwantedGapAfter flag must be set.
     */
    public FullSpanItem findFirstMatch(int minPosition, int maxPosition, int gapDir) {
        List list = (ArrayList) this.secondary;
        if (list != null) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                FullSpanItem item = (FullSpanItem) list.get(index);
                int itemPosition = item.position;
                if (itemPosition >= maxPosition) {
                    return null;
                }
                if (itemPosition >= minPosition) {
                    if (gapDir == 0 || item.gapDir == gapDir || item.hasUnwantedGapAfter) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans from the end and returns the item whose position matches, or null when there is none
     * or no list yet.
     */
    public FullSpanItem findByPosition(int position) {
        List list = (ArrayList) this.secondary;
        if (list != null) {
            for (int index = list.size() - 1; index >= 0; index--) {
                FullSpanItem item = (FullSpanItem) list.get(index);
                if (item.position == position) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A missing array is created with max(position, 10) + 1 slots, for example 11 for position 3.
     * A short array is doubled until its length exceeds position, for example 11 to 22 to 44 for
     * position 30. Old values are kept and new slots are marked -1.
     */
    public void ensureCapacity(int position) {
        int[] lookup = (int[]) this.primary;
        if (lookup == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.primary = created;
            Arrays.fill(created, -1);
            return;
        }
        if (position >= lookup.length) {
            int length = lookup.length;
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            this.primary = grown;
            System.arraycopy(lookup, 0, grown, 0, lookup.length);
            Arrays.fill(grown, lookup.length, grown.length, -1);
        }
    }

    /**
     * Visits children from start toward end, excluding end, and steps down when end is below
     * start: start 4 and end -1 visit 4, 3, 2, 1 and 0. The first child that matches
     * preferredFlags is returned at once. Otherwise the last visited child that matched
     * acceptableFlags is returned, or null. A flag value of 0 skips that check.
     */
    public View findViewInRange(int start, int end, int preferredFlags, int acceptableFlags) {
        BoundsCallback boundsCallback = (BoundsCallback) this.primary;
        int parentStart = boundsCallback.getParentStart();
        int parentEnd = boundsCallback.getParentEnd();
        int step = end > start ? 1 : -1;
        View match = null;
        while (start != end) {
            View child;

            // Both orientation branches read the child at the same index.
            switch (boundsCallback.orientation) {

                case 0:
                    child = boundsCallback.children.getChildAt(start);
                    break;

                default:
                    child = boundsCallback.children.getChildAt(start);
                    break;

            }
            int childStart = boundsCallback.getChildStart(child);
            int childEnd = boundsCallback.getChildEnd(child);
            BoundFlags boundFlags = (BoundFlags) this.secondary;
            boundFlags.parentStart = parentStart;
            boundFlags.parentEnd = parentEnd;
            boundFlags.childStart = childStart;
            boundFlags.childEnd = childEnd;
            if (preferredFlags != 0) {
                boundFlags.flags = preferredFlags;
                if (boundFlags.boundsMatch()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                boundFlags.flags = acceptableFlags;
                if (boundFlags.boundsMatch()) {
                    match = child;
                }
            }
            start += step;
        }

        return match;
    }

    /**
     * Acts only when the request that produced this data is still the load state's active request,
     * so results for a replaced request are dropped. Non-null data from a source the cache policy
     * accepts is stored, and the work is rescheduled instead of delivered. Null data, or data the
     * policy will not cache, goes straight to onDataFetcherReady with the original key.
     */
    @Override
    public void onDataReady(Object data) {
        LoadState loadState = (LoadState) this.secondary;
        LoadRequest loadRequest = (LoadRequest) this.primary;
        LoadRequest activeRequest = loadState.activeRequest;
        if (activeRequest != null && activeRequest == loadRequest) {
            DecodePolicy cachePolicy = loadState.helper.cachePolicy;
            if (data != null && cachePolicy.canCache(loadRequest.fetcher.getDataSource())) {
                loadState.dataToCache = data;
                loadState.callback.reschedule();
                return;
            }
            Key key = loadRequest.sourceKey;
            DataFetcher<?> dataFetcher = loadRequest.fetcher;
            DataSource dataSource = dataFetcher.getDataSource();
            LoadKey originalKey = loadState.originalKey;
            loadState.callback.onDataFetcherReady(key, data, dataFetcher, dataSource, originalKey);
        }
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // Reports the IOException message to the callback held in the NullableResult; with no
        // callback, the failure is ignored.
        Object callback = ((NullableResult) this.primary).value;
        if (callback != null) {
            ((ResultCallback) callback).onError(exception.getMessage());
        }
    }

    @Override
    public void onLoadFailed(Exception exception) {
        // Same active-request check as onDataReady, so a failure from a replaced request is
        // dropped.
        LoadState loadState = (LoadState) this.secondary;
        LoadRequest loadRequest = (LoadRequest) this.primary;
        LoadRequest activeRequest = loadState.activeRequest;
        if (activeRequest != null && activeRequest == loadRequest) {
            LoadKey originalKey = loadState.originalKey;
            DataFetcher<?> dataFetcher = loadRequest.fetcher;
            DataSource dataSource = dataFetcher.getDataSource();
            loadState.callback.onDataFetcherFailed(originalKey, exception, dataFetcher, dataSource);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read before looking for a callback, so it is consumed even when no
        // callback is set; an IOException while reading propagates to the caller.
        String body = response.body().string();
        Object callback = ((NullableResult) this.primary).value;
        if (callback != null) {
            ResultCallback resultCallback = (ResultCallback) callback;
            // Parsing with the held Gson instance, tagging the result with the request's tag, and
            // delivering it all share one try. A failure in any of these, including one thrown
            // inside onSuccess, is reported as a format error.
            try {
                Result result = ((JsonParserHolder) this.secondary).gson.fromJson(body, CollectionGameSwitchResult.class);
                result.setTag(call.request().tag());
                resultCallback.onSuccess(result);
            } catch (Throwable e) {
                resultCallback.onError("format network json failed");
            }
        }
    }

    /**
     * A new key gets an entry linked just before the sentinel head, which is the end where
     * evictOldest starts. For a key already present, the passed key is released and the stored one
     * is kept. The value is appended to that entry's list, so one key can hold several values.
     */
    public void addToCache(CacheKey cacheKey, Object object) {
        HashMap entries = (HashMap) this.secondary;
        LinkedEntry linkedEntry = (LinkedEntry) entries.get(cacheKey);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry(cacheKey);
            linkedEntry.prev = linkedEntry;
            LinkedEntry head = (LinkedEntry) this.primary;
            linkedEntry.prev = head.prev;
            linkedEntry.next = head;
            head.prev = linkedEntry;
            linkedEntry.prev.next = linkedEntry;
            entries.put(cacheKey, linkedEntry);
        } else {
            cacheKey.release();
        }
        if (linkedEntry.values == null) {
            linkedEntry.values = new ArrayList();
        }
        linkedEntry.values.add(object);
    }

    // Moves the entry for the key to the front of the list and takes its most recently added value.
    public Object get(CacheKey cacheKey) {
        // A missing key still gets an empty entry, which is moved to the front, and null is
        // returned. The last value added is removed and returned, so repeated calls with one key
        // hand values back newest first.
        HashMap entries = (HashMap) this.secondary;
        LinkedEntry linkedEntry = (LinkedEntry) entries.get(cacheKey);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry(cacheKey);
            entries.put(cacheKey, linkedEntry);
        } else {
            cacheKey.release();
        }
        LinkedEntry previous = linkedEntry.prev;
        previous.next = linkedEntry.next;
        linkedEntry.next.prev = previous;
        LinkedEntry head = (LinkedEntry) this.primary;
        linkedEntry.prev = head;
        linkedEntry.next = head.next;
        linkedEntry.next.prev = linkedEntry;
        linkedEntry.prev.next = linkedEntry;
        ArrayList values = linkedEntry.values;
        int size;
        if (values != null) {
            size = values.size();
        } else {
            size = 0;
        }
        if (size > 0) {
            size--;
            return values.remove(size);
        }
        return null;
    }

    /**
     * Walks from the end before the head back toward it, taking the newest value of the first
     * entry that has one. Empty entries passed on the way are unlinked, removed from the map and
     * have their keys released. Null is returned once every entry has been found empty.
     */
    public Object evictOldest() {
        LinkedEntry head = (LinkedEntry) this.primary;
        LinkedEntry linkedEntry = head.prev;
        while (!linkedEntry.equals(head)) {
            Object object = null;
            ArrayList values = linkedEntry.values;
            int size = values != null ? values.size() : 0;
            if (size > 0) {
                size--;
                object = values.remove(size);
            }
            if (object != null) {
                return object;
            }
            LinkedEntry previous = linkedEntry.prev;
            previous.next = linkedEntry.next;
            linkedEntry.next.prev = previous;
            HashMap entries = (HashMap) this.secondary;
            CacheKey key = linkedEntry.key;
            entries.remove(key);
            key.release();
            // The unlinked entry's prev still points at its old neighbour, so stepping through it
            // continues toward the head.
            linkedEntry = linkedEntry.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Lists entries from the head's next onward as key and value count, for example
            // "GroupedLinkedMap( {a:2}, {b:0} )". The trailing comma and space are cut only when
            // at least one entry was written.
            case 27: {
                StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry head = (LinkedEntry) this.primary;
                LinkedEntry current = head.next;
                boolean hasEntries = false;
                while (!current.equals(head)) {
                    builder.append('{');
                    builder.append(current.key);
                    builder.append(':');
                    ArrayList values = current.values;
                    builder.append(values != null ? values.size() : 0);
                    builder.append("}, ");
                    current = current.next;
                    hasEntries = true;
                }
                if (hasEntries) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                return builder.append(" )").toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Lets the view apply the insets itself first, and returns at once if that consumes them.
        // Otherwise every child is dispatched the view's resulting insets, not another child's
        // result, and each side keeps the smallest value seen. For example, a top of 48 that one
        // child reduces to 0 and another leaves at 48 ends at 0, and the returned insets carry
        // those minimums.
        WindowInsets windowInsets = windowInsetsCompat.toWindowInsets();
        if (windowInsets != null) {
            WindowInsets applied = view.onApplyWindowInsets(windowInsets);
            if (!applied.equals(windowInsets)) {
                windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(applied, view);
            }
        }
        InsetsImpl impl = windowInsetsCompat.mImpl;
        if (impl.isConsumed()) {
            return windowInsetsCompat;
        }
        // Starts from the view's own system insets, so a child can only lower a side, never raise
        // it.
        Rect rect = (Rect) this.primary;
        rect.left = impl.getSystemWindowInsets().left;
        rect.top = impl.getSystemWindowInsets().top;
        rect.right = impl.getSystemWindowInsets().right;
        rect.bottom = impl.getSystemWindowInsets().bottom;
        ViewGroup container = (InsetsDispatchingLayout) this.secondary;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            WindowInsets childInsets = windowInsetsCompat.toWindowInsets();
            WindowInsets dispatched;
            WindowInsetsCompat childResult;
            if (childInsets != null && !(dispatched = child.dispatchApplyWindowInsets(childInsets)).equals(childInsets)) {
                childResult = WindowInsetsCompat.toWindowInsetsCompat(dispatched, child);
            } else {
                childResult = windowInsetsCompat;
            }
            InsetsImpl childImpl = childResult.mImpl;
            rect.left = Math.min(childImpl.getSystemWindowInsets().left, rect.left);
            rect.top = Math.min(childImpl.getSystemWindowInsets().top, rect.top);
            rect.right = Math.min(childImpl.getSystemWindowInsets().right, rect.right);
            rect.bottom = Math.min(childImpl.getSystemWindowInsets().bottom, rect.bottom);
        }
        return windowInsetsCompat.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
