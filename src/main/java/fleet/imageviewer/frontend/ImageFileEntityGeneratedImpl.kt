/*
 * Backs the image entity with database storage. Each property reads or writes one attribute
 * through RTget and RTset, using the attribute id that the schema object holds. Reads cast the
 * stored value back to the property's declared type.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.IOError
import fleet.api.RpcResult
import fleet.common.fs.BinaryFileEntity
import fleet.rpc.core.Blob

class ImageFileEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ImageFileEntityGeneratedSchema) : BaseEntity(eid, ImageFileEntity::class, initialized), fleet.imageviewer.frontend.ImageFileEntity {
  /**
   * content holds either the file bytes or the IO error from the last load.
   */
  override var `content`: RpcResult<kotlin.ByteArray, IOError>?
      inline get() = this.RTget(entitySchema.contentAttr) as RpcResult<kotlin.ByteArray, IOError>?
      inline set(value: RpcResult<kotlin.ByteArray, IOError>?) {
        this.RTset(entitySchema.contentAttr, value)
      }
  override var `fileEntity`: BinaryFileEntity
      /**
       * Declared without a nullable type, so a missing value fails the cast instead of reading as
       * null.
       */
      inline get() = this.RTget(entitySchema.fileEntityAttr) as BinaryFileEntity
      inline set(value: BinaryFileEntity) {
        this.RTset(entitySchema.fileEntityAttr, value)
      }
  override var `lastLoadedHash`: Blob?
      inline get() = this.RTget(entitySchema.lastLoadedHashAttr) as Blob?
      inline set(value: Blob?) {
        this.RTset(entitySchema.lastLoadedHashAttr, value)
      }
  override var `loadedBytes`: Int?
      inline get() = this.RTget(entitySchema.loadedBytesAttr) as Int?
      inline set(value: Int?) {
        this.RTset(entitySchema.loadedBytesAttr, value)
      }
  override var `totalBytes`: Int?
      inline get() = this.RTget(entitySchema.totalBytesAttr) as Int?
      inline set(value: Int?) {
        this.RTset(entitySchema.totalBytesAttr, value)
      }
}
