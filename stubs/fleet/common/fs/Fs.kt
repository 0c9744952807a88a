// Stand-in for the host IDE's file service (fleet.common.fs), not the real library: every address is
// a file of this machine, read in chunks of 4 KB.
package fleet.common.fs

import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.api.FileAttributes
import fleet.api.FsApi
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.rpc.core.Blob
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

interface BinaryFileEntity : Entity {
  var fileAddress: FileAddress
  var lastSeenHash: RpcResult<Blob, IOError>?
}

fun fsService(fileAddress: FileAddress): FsApi? = LocalFs

private object LocalFs : FsApi {
  override suspend fun readFileWithAttributes(path: ProtocolPath, chunks: SendChannel<RpcResult<Blob, IOError>>): RpcResult<FileAttributes, IOError> {
    val file = File(path.joinToString())
    if (!file.isFile) return RpcResult.failure(IOError.FileNotFound)
    CoroutineScope(Dispatchers.IO).launch {
      try {
        file.inputStream().use { input ->
          val buffer = ByteArray(4096)
          while (true) {
            val count = input.read(buffer)
            if (count < 0) break
            chunks.send(RpcResult.success(Blob(buffer.copyOf(count))))
          }
        }
      }
      catch (e: IOException) {
        chunks.send(RpcResult.failure(IOError.Other(e.toString())))
      }
      chunks.close()
    }
    return RpcResult.success(FileAttributes(file.length()))
  }
}
