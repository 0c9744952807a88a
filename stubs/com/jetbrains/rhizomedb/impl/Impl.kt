// Stand-in for the host IDE's entity database (rhizomedb), not the real library: the forms in which
// generated entity code declares its schema and reads and writes attributes, and the one plain
// implementation that the host's own entity types share.
package com.jetbrains.rhizomedb.impl

import androidx.compose.runtime.mutableStateMapOf
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.RpcResult
import fleet.common.fs.BinaryFileEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorTabRelationEntity
import fleet.frontend.ui.components.PreviewSplitMode
import fleet.frontend.ui.components.PreviewSplitModeEntity
import fleet.frontend.ui.components.PreviewSplitModeInPreviewEntity
import fleet.frontend.ui.editor.EditorSettings
import fleet.kernel.Durable
import fleet.rpc.core.Blob
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

open class BaseEntity(val eid: Int, val entityClass: KClass<*>, val initialized: Boolean) : Entity {
  val values: MutableMap<Any, Any?> = mutableStateMapOf()
}

fun BaseEntity.RTget(attribute: Long): Any? = values[attribute]

fun BaseEntity.RTset(attribute: Long, value: Any?) {
  values[attribute] = value
}

class HostEntity(eid: Int, entityClass: KClass<*>) : BaseEntity(eid, entityClass, true), BinaryFileEntity,
  EditorLayoutEntity, EditorTabRelationEntity, PreviewSplitModeEntity, PreviewSplitModeInPreviewEntity, Durable {
  override var fileAddress: FileAddress by values
  override var lastSeenHash: RpcResult<Blob, IOError>? by values
  override var editorSettings: EditorSettings by values
  override var ownerEntity: Entity by values
  override var editorLayout: EditorLayoutEntity by values
  override var previewSplitMode: PreviewSplitMode by values
  override var selected: Boolean by values
  override var storageKey: String by values
}

fun interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

class SchemaBuilder {
  val superclasses = mutableListOf<KClass<*>>()
}

fun SchemaBuilder.RTsuperclass(superclass: KClass<*>) {
  superclasses += superclass
}

fun SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = Db.attributes[property]

fun SchemaBuilder.RTaddPropertyToAttribute(attribute: Int, property: KProperty<*>) {
  Db.attributes[property] = attribute
}

// The stand-in keeps no flags: every attribute is a plain value.
fun SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, ident: String, schema: RTSchemaConstructor) =
  Db.declare(property, ident)

data class RTSchemaConstructor(
  val backRef: Boolean, val cascadeDeleteBy: Boolean, val isComponent: Boolean, val indexed: Boolean,
  val unique: Boolean, val singular: Boolean, val expose: Boolean, val mandatory: Boolean,
)
