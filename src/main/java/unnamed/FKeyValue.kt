package unnamed

import com.tencent.mmkv.MMKV

/** The engine's key-value store: the default MMKV the settings write. */
object FKeyValue {
    val mmkv: MMKV
        get() = MMKV.defaultMMKV()
}
