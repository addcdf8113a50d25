package core

import app.dispatch.ResultListener

/**
 * Hears whether the ad SDK inited: the adapter's init puts it among the SDK bridge's pending
 * listeners, which the init result (DeliverResultTask) answers.
 */
interface InitCallback : ResultListener
