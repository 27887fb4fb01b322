/*
 * Holds the chosen user as live data that screens observe and set; it starts empty.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvolix.lib.system.server.user.FUserInfo

/** The box user whose apps the main screen shows; no value means user 0. */
class UserViewModel : ViewModel() {
    @JvmField
    val userInfo = MutableLiveData<FUserInfo>()
}
