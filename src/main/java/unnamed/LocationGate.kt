package unnamed

import com.tencent.mmkv.MMKV
import com.zenvolix.lib.common.location.FLocation

/**
 * Which boxed apps see a location of the box's choosing instead of the device's, per user and
 * package, kept in the "f_location" store: "enable_<user>_<pkg>" switches it on,
 * "location_<user>_<pkg>" holds "latitude,longitude", "cell_<user>_<pkg>" a cell, if any.
 */
class LocationGate {
    private val store: MMKV
        get() = MMKV.mmkvWithID("f_location")

    fun isLocationAllowed(userId: Int, packageName: String): Boolean =
        store.decodeBool("enable_${userId}_$packageName", false)

    fun getLocation(userId: Int, packageName: String): FLocation? =
        store.decodeString("location_${userId}_$packageName", null)?.split(",")?.let {
            FLocation(it[0].toDouble(), it[1].toDouble())
        }

    fun getCell(userId: Int, packageName: String): String? = store.decodeString("cell_${userId}_$packageName", null)

    companion object {
        @JvmField
        val instance = LocationGate()
    }
}
