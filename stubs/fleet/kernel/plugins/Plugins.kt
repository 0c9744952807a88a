// Stand-in for the host IDE's plug-in API (fleet.kernel.plugins), not the real library: what a
// plug-in's start is handed, and the interface of the start that the host calls.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import kotlinx.coroutines.CoroutineScope

interface ContributionScope {
  fun registerSchema(registrar: SchemaRegistrar)
  fun contribute(contribution: Any)
}

interface Plugin {
  fun ContributionScope.load()
}

class Worker(val name: String, val body: suspend CoroutineScope.() -> Unit)

fun ContributionScope.worker(name: String, body: suspend CoroutineScope.() -> Unit) = contribute(Worker(name, body))
