// Stand-in for the host IDE's documents (fleet.frontend.layout), not the real library: a binary
// document is an entity that holds the hash of its file's content.
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Db
import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.RpcResult
import fleet.api.file
import fleet.common.fs.BinaryFileEntity
import fleet.kernel.change
import fleet.rpc.core.Blob
import java.security.MessageDigest
import kotlinx.coroutines.delay

// A path that exists but is no regular file, such as a directory, opens no document.
suspend fun openBinaryDocument(fileAddress: FileAddress): BinaryFileEntity? {
  if (fileAddress.file.exists() && !fileAddress.file.isFile) return null
  val hash = contentHash(fileAddress)
  return change {
    new(BinaryFileEntity::class) {
      this.fileAddress = fileAddress
      lastSeenHash = hash
    }
  }
}

// The host checks the open documents once a second and records each new content hash.
suspend fun watchDocuments() {
  while (true) {
    delay(1000)
    for (document in Db.all<BinaryFileEntity>()) {
      val hash = contentHash(document.fileAddress)
      if (hash != document.lastSeenHash) change { document.lastSeenHash = hash }
    }
  }
}

private fun contentHash(fileAddress: FileAddress): RpcResult<Blob, IOError> =
  if (fileAddress.file.isFile) RpcResult.success(Blob(MessageDigest.getInstance("SHA-256").digest(fileAddress.file.readBytes())))
  else RpcResult.failure(IOError.FileNotFound)
