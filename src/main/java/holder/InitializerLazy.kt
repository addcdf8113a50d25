package holder

import callback.ActionCallback

/** Makes its value once, through the initializer, on the first read (thread-safe). */
class InitializerLazy(initializer: ActionCallback) : LazyHolder {
    private val made = lazy { initializer.invoke() }

    override val value: Any?
        get() = made.value
}
