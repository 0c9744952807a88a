package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.IOError
import fleet.api.RpcResult
import fleet.common.fs.BinaryFileEntity
import fleet.rpc.core.Blob

interface ImageFileEntity : LegacyEntity {
  /**
   * The registrar declares this attribute with cascadeDeleteBy = true and singular = true.
   */
  @CascadeDeleteBy
  var fileEntity: BinaryFileEntity
  var lastLoadedHash: Blob?
  var content: RpcResult<ByteArray, IOError>?
  var loadedBytes: Int?
  var totalBytes: Int?
}
