// Stand-in for the host IDE's file API (fleet.api), not the real library: local file addresses,
// the results and errors of calls, and the file service's interface.
package fleet.api

import fleet.rpc.core.Blob
import java.io.File
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.Serializable

@Serializable
data class ProtocolPath(val value: String) {
  fun joinToString(): String = value
}

@Serializable
data class FileAddress(val path: ProtocolPath)

val FileAddress.name: String get() = path.value.substringAfterLast('/')

val FileAddress.extension: String get() = name.substringAfterLast('.', "")

val FileAddress.file: File get() = File(path.value)

sealed interface IOError {
  data object FileNotFound : IOError
  data class Other(val message: String) : IOError
}

sealed class RpcResult<out T, out E> {
  data class Success<out T>(val value: T) : RpcResult<T, Nothing>()
  data class Failure<out E>(val error: E) : RpcResult<Nothing, E>()

  fun getOrNull(): T? = (this as? Success)?.value

  companion object {
    fun <T> success(value: T): RpcResult<T, Nothing> = Success(value)
    fun <E> failure(error: E): RpcResult<Nothing, E> = Failure(error)
  }
}

fun <E> RpcResult<*, E>.errorOrNull(): E? = (this as? RpcResult.Failure)?.error

data class FileAttributes(val length: Long)

interface FsApi {
  // Answers the attributes at once; the bytes follow through chunks, which is closed after them.
  suspend fun readFileWithAttributes(path: ProtocolPath, chunks: SendChannel<RpcResult<Blob, IOError>>): RpcResult<FileAttributes, IOError>
}
