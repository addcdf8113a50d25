package ads.util

import app.common.NullableResult
import com.tencent.mmkv.MMKV

/**
 * A named store of the app's values (the app uses "obvavoConf"), kept in MMKV so they outlive a
 * restart. Before MMKV is initialized (the app's start does it) reads give the default and writes
 * are dropped.
 */
class ConfigStore private constructor(val name: String) {

    companion object {
        @JvmStatic
        fun getInstance(name: String): ConfigStore = ConfigStore(name)
    }

    private fun mmkv(): MMKV? = runCatching { MMKV.mmkvWithID(name) }.getOrNull()

    /** The store's MMKV; empty before MMKV is initialized. */
    @JvmField
    val store: NullableResult = NullableResult.ofNullable(mmkv())

    fun getInt(defaultValue: Int, key: String): Int = mmkv()?.decodeInt(key, defaultValue) ?: defaultValue

    fun putInt(value: Int, key: String) {
        mmkv()?.encode(key, value)
    }

    fun getLong(defaultValue: Long, key: String): Long = mmkv()?.decodeLong(key, defaultValue) ?: defaultValue

    fun putLong(value: Long, key: String) {
        mmkv()?.encode(key, value)
    }

    /** The stored text, or "" when nothing is stored under the key. */
    fun getString(key: String): String = mmkv()?.decodeString(key, "") ?: ""

    fun putString(key: String, value: String) {
        mmkv()?.encode(key, value)
    }
}
