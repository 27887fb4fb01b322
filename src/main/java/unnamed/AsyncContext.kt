/*
 * Gives every object a doAsync extension that runs a block on one shared cached thread pool, with
 * a new AsyncContext as the block's receiver. The pool starts threads as needed and reuses idle
 * ones.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The receiver of a doAsync task (StartActivityTask, UnbindServiceTask, the lambdas of the hooks). */
class AsyncContext

private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool()

/** Runs task on a background thread; a failure is logged, never thrown at the caller. */
fun Any?.doAsync(task: AsyncContext.() -> Unit): Future<Unit> = asyncExecutor.submit<Unit> {
    // runCatching catches the failure inside the task, so the returned Future always completes
    // normally.
    runCatching { AsyncContext().task() }.onFailure { Logger.error("doAsync", "task failed", it) }
}
