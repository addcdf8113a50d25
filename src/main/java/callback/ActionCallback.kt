package callback

/** Makes a value when it is first wanted. */
fun interface ActionCallback {
    fun invoke(): Any?
}
