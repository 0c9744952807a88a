// Stand-in for the host IDE's utilities (fleet.util), not the real library.
package fleet.util.async

import kotlinx.coroutines.Job

// Runs block, then cancels the job.
inline fun <T> Job.use(block: (Job) -> T): T = try {
  block(this)
} finally {
  cancel()
}
