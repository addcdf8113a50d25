/*
 * Stand-in for the ad SDK's plugin host (com.vivo.adloadsdk.LightApp), which can't be had here.
 * It holds only what HotFixLoader calls or reflects on: getInstance(), installLocalPackage and the
 * private field mManager. A local package is installed by copying it into the SDK's own folder
 * and recording it in the manager.
 */
package com.vivo.adloadsdk;

import android.content.Context;

import com.vivo.adloadsdk.manager.c_2;

import java.io.IOException;

public final class LightApp {

    private static final LightApp INSTANCE = new LightApp();

    private final c_2 mManager = new c_2();

    public static LightApp getInstance() {
        return INSTANCE;
    }

    public void installLocalPackage(Context context, String path) throws IOException {
        mManager.install(context, path);
    }
}
