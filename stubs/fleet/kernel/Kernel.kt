// Stand-in for the host IDE's kernel (fleet.kernel), not the real library: a change runs its block in
// a snapshot of the entity store and applies it whole, one change at a time.
package fleet.kernel

import androidx.compose.runtime.snapshots.Snapshot
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.Entity

private val changeLock = Any()

suspend fun <T> change(block: ChangeScope.() -> T): T =
  synchronized(changeLock) { Snapshot.withMutableSnapshot { Db.block() } }

interface Durable : Entity {
  var storageKey: String

  companion object {
    val storageKeyAttr = Durable::storageKey
  }
}
