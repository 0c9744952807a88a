// Stand-in for the host IDE's queries (fleet.kernel.rete), not the real library: a query is evaluated
// again whenever a change that it read is applied.
package fleet.kernel.rete

import androidx.compose.runtime.snapshotFlow
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.Entity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class Query<T>(val evaluate: () -> List<T>)

inline fun <reified T : Entity> each(): Query<T> = Query { Db.all<T>() }

fun <T, R : Any> Query<T>.mapNotNull(transform: (T) -> R?): Query<R> = Query { evaluate().mapNotNull(transform) }

// Launches body for each value that appears and cancels it when its value goes.
suspend fun <T> Query<T>.launchOnEach(body: suspend CoroutineScope.(T) -> Unit): Unit = coroutineScope {
  val jobs = HashMap<T, Job>()
  snapshotFlow { evaluate() }.collect { values ->
    jobs.keys.filter { it !in values }.forEach { jobs.remove(it)?.cancel() }
    values.forEach { value -> jobs.getOrPut(value) { launch { body(value) } } }
  }
}
