package holder

/** A value made on first use. */
interface LazyHolder {
    val value: Any?
}
