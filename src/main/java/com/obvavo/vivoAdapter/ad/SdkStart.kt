package com.obvavo.vivoAdapter.ad

import android.content.Context
import app.dispatch.SdkBridge
import core.InitCallback
import sdk.SdkInitializer

/** Starts the ad SDK with callback waiting, with the SDK bridge's pending listeners, for the result. */
fun SdkInitializer.initSdk(context: Context, appAdId: String, callback: InitCallback) {
    synchronized(SdkBridge.lock) {
        SdkBridge.pending.add(callback)
    }
    initSdk(context, appAdId)
}
