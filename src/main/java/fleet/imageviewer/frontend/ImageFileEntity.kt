/*
 * A background worker finds every image entity whose file has a known filesystem service and whose
 * content is not yet loaded for the file's current hash, then reads that file over RPC. The read
 * yields a flow of progress, content and error messages. Progress is throttled into loadedBytes
 * and totalBytes. The final content or error is stored together with the hash it was read for, so
 * the worker's filter drops the entity until the file's hash changes.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FsApi
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.common.fs.BinaryFileEntity
import fleet.common.fs.fsService
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull
import fleet.rpc.client.durable
import fleet.rpc.core.Blob
import fleet.util.async.use
import fleet.util.channels.channels
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

/**
 * Database record for one opened image; content stays null until the first read finishes, and
 * loadedBytes and totalBytes hold the last sampled progress.
 */
interface ImageFileEntity : LegacyEntity {
  /**
   * Declared with cascadeDeleteBy in the schema registrar, tying this record to the referenced
   * binary file entity.
   */
  @CascadeDeleteBy
  var fileEntity: BinaryFileEntity
  /**
   * Hash of the file version whose result is in content; null means nothing was stored yet, which
   * always triggers a load.
   */
  var lastLoadedHash: Blob?
  var content: RpcResult<ByteArray, IOError>?
  var loadedBytes: Int?
  var totalBytes: Int?
}

fun ContributionScope.imageFileLoadingContentWorker() {
  worker("load image file content") {
    each<ImageFileEntity>().mapNotNull { image ->
      val fsService = fsService(image.fileEntity.fileAddress)
      if (fsService != null) {
        // Null when no hash was seen for the file or the recorded hash result is not a success.
        val newHash = image.fileEntity.lastSeenHash?.getOrNull()

        // reload only when the file content hash changed since the last load
        if (image.lastLoadedHash == null || image.lastLoadedHash != newHash) {
          // The hash is carried along so the stored result is tagged with the version the load
          // started for, not one seen later.
          Triple(image, fsService, newHash)
        } else {
          null
        }
      } else {
        // Without a filesystem service for the file's address the entity is skipped.
        null
      }
    }.launchOnEach { (image, fsService, hash) ->
      durable {
        loadImage(image, fsService, hash)
      }
    }
  }
}

private suspend fun loadImage(image: ImageFileEntity, fsService: FsApi, hash: Blob?) = coroutineScope {
  // A state flow keeps only the newest progress, so sampling drops intermediate values instead of
  // queueing them.
  val progressUpdatingFlow = MutableStateFlow<LoadingMessage.Progress?>(null)

  // progress is written to the entity at most every 50 ms
  launch {
    progressUpdatingFlow.sample(50).collect { progress ->
      change {
        image.loadedBytes = progress?.loaded
        image.totalBytes = progress?.total
      }
    }
  }.use {
    readContentWithProgress(fsService, image.fileEntity.fileAddress.path).collect {
      when (it) {
        is LoadingMessage.Content -> {
          change {
            image.content = RpcResult.success(it.content)
            // Writing content and hash in one change keeps them consistent; the worker's hash
            // check then filters this entity out.
            image.lastLoadedHash = hash
          }
        }
        is LoadingMessage.Error -> {
          change {
            image.content = RpcResult.failure(it.error)
            // A failure also records the hash, so a failing version is not read again until the
            // file changes.
            image.lastLoadedHash = hash
          }
        }
        is LoadingMessage.Progress -> {
          progressUpdatingFlow.value = it
        }
      }
    }
  }
}

/**
 * Emits Progress after each received chunk, then exactly one Content or Error, or a single Error
 * when the attribute request fails.
 */
internal suspend fun readContentWithProgress(
  fsService: FsApi,
  path: ProtocolPath,
): Flow<LoadingMessage> = flow {
  // The remote end is handed to the RPC call, which sends file chunks into it; the local end is
  // read here.
  val (remoteChannel, localChannel) = channels()

  localChannel.consume {
    when (val maybeAttrs = fsService.readFileWithAttributes(path, remoteChannel)) {
      is RpcResult.Failure -> {
        emit(LoadingMessage.Error(maybeAttrs.error))
      }
      is RpcResult.Success -> {
        // The total comes from the file attributes, not from summing chunks.
        val fileSize = maybeAttrs.value.length.toInt()

        ByteArrayOutputStream().use { outputStream ->
          // chunks are accumulated until the first failure, if any
          val failure = localChannel.consumeAsFlow().mapNotNull {
            when (it) {
              is RpcResult.Failure -> it.error
              is RpcResult.Success -> {
                outputStream.writeBytes(it.value.bytes)
                // For a 5096-byte file sent as 4096 and 1000 bytes, this emits Progress(4096,
                // 5096) and then Progress(5096, 5096).
                emit(LoadingMessage.Progress(loaded = outputStream.size(), total = fileSize))
                null
              }
            }
          }.firstOrNull()

          if (failure == null) {
            // Content is emitted only after every chunk arrived without an error.
            emit(LoadingMessage.Content(outputStream.toByteArray()))
          } else {
            emit(LoadingMessage.Error(failure))
          }
        }
      }
    }
  }
}

/**
 * Messages produced by readContentWithProgress and consumed by loadImage.
 */
internal sealed class LoadingMessage {
  class Progress(val loaded: Int, val total: Int) : LoadingMessage()
  class Content(val content: ByteArray) : LoadingMessage()
  class Error(val error: IOError) : LoadingMessage()
}
