/*
 * Holds the numeric ids of five attributes and, as the entity factory, wraps any entity id in an
 * SvgImageFileEntityGeneratedImpl that shares this schema.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SvgImageFileEntityGeneratedSchema(
  val editorViewAttr:Long,
  val splitModeEntityAttr:Long,
  val splitModeInPreviewEntityAttr:Long,
  val bytesAttr:Long,
  val svgFileAddressAttr:Long
):EntityFactory{
  override fun create(eid:Int,initialized:Boolean):Entity {
    return SvgImageFileEntityGeneratedImpl(eid, initialized, this)
  }
}
