/*
 * Stand-in for the ad SDK's plugin record table; HotFixLoader reflects on a(), which deletes every
 * record.
 */
package com.vivo.adloadsdk.manager.db;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {

    public final List<Object> records = new ArrayList<>();

    private void a() {
        records.clear();
    }
}
