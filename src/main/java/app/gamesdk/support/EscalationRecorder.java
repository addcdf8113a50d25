/*
 * Decides whether an event should be escalated and remembers the ones that were, so each name
 * passes at most once. shouldEscalate() only reads: it rejects calls once the window has passed
 * and otherwise checks the stored set. markEscalated() repeats that check under the shared lock,
 * asks the parent class, and only when the parent agrees adds the name to the set and writes the
 * set back. A missing store or a failed decode reads as an empty set.
 */
package app.gamesdk.support;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import ads.util.Clock;
import ads.util.ConfigStore;
import app.common.NullableResult;

import report.BaseCondition;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers in the persisted "escalated_events" set of the "obvavoConf" store which events have
 * escalated, so each event name escalates at most once, and only within windowMillis of
 * Clock.getFirstOpenTime().
 */
public final class EscalationRecorder extends BaseCondition {
    /**
     * Key of the string set inside the store.
     */
    private static final String ESCALATED_SET_KEY = "escalated_events";

    /**
     * Counted from the first open time; an elapsed time equal to it already counts as outside the
     * window.
     */
    public final long windowMillis;

    /**
     * 串行化读取、判定与写回已记录事件集合。
     */
    public static final Object lock = new Object();

    public EscalationRecorder(EventReporter reporter, String eventName, long windowMillis) {
        super(reporter, eventName);
        this.windowMillis = windowMillis;
    }

    /**
     * 仍在窗口期内且该事件尚未记录过时返回 true。
     */
    @SuppressWarnings("unchecked")
    public final boolean shouldEscalate() {
        // Example: window 60000 and first open 10000 ms ago gives elapsed 10000, so the set lookup
        // runs; at 60000 or more it returns false at once.
        long elapsed = System.currentTimeMillis() - Clock.getFirstOpenTime();
        if (elapsed >= windowMillis) {
            return false;
        }
        Set<String> defaultSet = new LinkedHashSet<>();
        NullableResult stored = ConfigStore.getInstance("obvavoConf").store;
        NullableResult result;
        // With no store the result is empty, so the event reads as unrecorded and true is
        // returned.
        if (!stored.isPresent()) {
            result = NullableResult.empty();
        } else {
            MMKV mmkv = (MMKV) stored.value;
            Set<String> decoded;
            try {
                decoded = mmkv.decodeStringSet(ESCALATED_SET_KEY, defaultSet);
            } catch (Throwable e) {
                // A decode failure falls back to the empty default set, with the same outcome as a
                // missing store.
                decoded = defaultSet;
            }
            result = NullableResult.ofNullable(decoded);
        }
        Object value = result.value;
        // A null decoded value also falls back to the empty set.
        Set<String> escalatedSet = (Set<String>) (value != null ? value : defaultSet);
        return !escalatedSet.contains(eventName);
    }

    /**
     * 窗口期外或已记录过时直接返回 true；否则交给父类判定，通过后把该事件写入已记录集合。
     */
    @Override
    @SuppressWarnings("unchecked")
    public final boolean markEscalated() {
        boolean allowed;
        // Check, parent decision and write-back share one lock across recorders, so two threads
        // cannot both see the event as unrecorded and record it twice, nor drop each other's record
        // from the shared set.
        synchronized (lock) {
            boolean escalate = shouldEscalate();
            // Starts as true, so calls outside the window or for an already recorded event return
            // true without asking the parent.
            allowed = true;
            if (escalate) {
                // Only a passing parent decision leads to the event being persisted.
                if (super.markEscalated()) {
                    Set<String> defaultSet = new LinkedHashSet<>();
                    NullableResult stored = ConfigStore.getInstance("obvavoConf").store;
                    NullableResult result;
                    if (!stored.isPresent()) {
                        result = NullableResult.empty();
                    } else {
                        MMKV mmkv = (MMKV) stored.value;
                        Set<String> decoded;
                        try {
                            decoded = mmkv.decodeStringSet(ESCALATED_SET_KEY, defaultSet);
                        } catch (Throwable e) {
                            decoded = defaultSet;
                        }
                        result = NullableResult.ofNullable(decoded);
                    }
                    Object value = result.value;
                    Set<String> set = (Set<String>) (value != null ? value : defaultSet);
                    // The write-back replaces the stored set with the decoded set plus this event
                    // name.
                    set.add(eventName);
                    ConfigStore conf = ConfigStore.getInstance("obvavoConf");
                    if (!TextUtils.isEmpty(ESCALATED_SET_KEY)) {
                        Object instance = conf.store.value;
                        if (instance != null) {
                            MMKV mmkv = (MMKV) instance;
                            try {
                                // A failed write is ignored and true is still returned; the event
                                // then still reads as unrecorded on the next call.
                                mmkv.encode(ESCALATED_SET_KEY, set);
                            } catch (Throwable e) {
                            }
                        }
                    }
                } else {
                    // The parent refused, so nothing is recorded and a later call can ask again.
                    allowed = false;
                }
            }
        }
        return allowed;
    }
}
