/*
 * Holds the five attribute ids and acts as the factory that wraps an entity id in the
 * implementation, passing itself so its properties can find those ids.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ImageFileEntityGeneratedSchema(val contentAttr: Long, val fileEntityAttr: Long, val lastLoadedHashAttr: Long, val loadedBytesAttr: Long, val totalBytesAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return ImageFileEntityGeneratedImpl(eid, initialized, this)
  }
}
