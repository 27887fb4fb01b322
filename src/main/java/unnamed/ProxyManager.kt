/*
 * Makes BaseProxy.installAll run at most once per process, however often update is called.
 */
package unnamed

/** Keeps the FI* hooks of this process installed: each proxy process installs them once. */
object ProxyManager {
    @Volatile
    private var installed = false

    /**
     * Synchronized, so two threads calling together still install only once. The flag is set
     * before installAll runs, so a throwing install is not tried again.
     */
    @Synchronized
    fun update() {
        if (!installed) {
            installed = true
            BaseProxy.installAll()
        }
    }
}
