/*
 * Registers the image entity schema. It names the entity's superclasses and attaches each property
 * to an attribute that already exists, if one does. It then declares all five attributes under
 * fully qualified names. Finally it looks up their ids and returns a schema object that builds
 * entity instances from them.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ImageFileEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ImageFileEntity::class)
    // The ?.let skips properties that have no existing attribute yet; those are covered by the
    // declarations below.
    RTfindAttribute(ImageFileEntity::fileEntity)?.let {RTaddPropertyToAttribute(it, ImageFileEntity::fileEntity) }
    RTfindAttribute(ImageFileEntity::lastLoadedHash)?.let {RTaddPropertyToAttribute(it, ImageFileEntity::lastLoadedHash) }
    RTfindAttribute(ImageFileEntity::content)?.let {RTaddPropertyToAttribute(it, ImageFileEntity::content) }
    RTfindAttribute(ImageFileEntity::loadedBytes)?.let {RTaddPropertyToAttribute(it, ImageFileEntity::loadedBytes) }
    RTfindAttribute(ImageFileEntity::totalBytes)?.let {RTaddPropertyToAttribute(it, ImageFileEntity::totalBytes) }

    RTdeclareAttribute(ImageFileEntity::content, "fleet.imageviewer.frontend.ImageFileEntity/content", RTSchemaConstructor(backRef = false, cascadeDeleteBy = false, isComponent = false, indexed = false, unique = false, singular = false, expose = false, mandatory = false))
    // fileEntity is the only attribute declared as singular, exposed and cascade-deleted; the
    // other four use identical false flags.
    RTdeclareAttribute(ImageFileEntity::fileEntity, "fleet.imageviewer.frontend.ImageFileEntity/fileEntity", RTSchemaConstructor(backRef = false, cascadeDeleteBy = true, isComponent = false, indexed = false, unique = false, singular = true, expose = true, mandatory = false))
    RTdeclareAttribute(ImageFileEntity::lastLoadedHash, "fleet.imageviewer.frontend.ImageFileEntity/lastLoadedHash", RTSchemaConstructor(backRef = false, cascadeDeleteBy = false, isComponent = false, indexed = false, unique = false, singular = false, expose = false, mandatory = false))
    RTdeclareAttribute(ImageFileEntity::loadedBytes, "fleet.imageviewer.frontend.ImageFileEntity/loadedBytes", RTSchemaConstructor(backRef = false, cascadeDeleteBy = false, isComponent = false, indexed = false, unique = false, singular = false, expose = false, mandatory = false))
    RTdeclareAttribute(ImageFileEntity::totalBytes, "fleet.imageviewer.frontend.ImageFileEntity/totalBytes", RTSchemaConstructor(backRef = false, cascadeDeleteBy = false, isComponent = false, indexed = false, unique = false, singular = false, expose = false, mandatory = false))

    // The !! assumes every attribute was declared just above; the ids are stored as Long for use
    // by the entity implementation's RTget and RTset.
    return ImageFileEntityGeneratedSchema(contentAttr = RTfindAttribute(ImageFileEntity::content)!!.toLong(), fileEntityAttr = RTfindAttribute(ImageFileEntity::fileEntity)!!.toLong(), lastLoadedHashAttr = RTfindAttribute(ImageFileEntity::lastLoadedHash)!!.toLong(), loadedBytesAttr = RTfindAttribute(ImageFileEntity::loadedBytes)!!.toLong(), totalBytesAttr = RTfindAttribute(ImageFileEntity::totalBytes)!!.toLong())
  }
}
