/*
 * Builds the database schema for SvgImageFileEntity: it registers three superclasses, links the
 * entity's properties to attributes that already exist, and declares the two attributes the entity
 * owns. It then returns a factory that carries the numeric ids of all five attributes. The
 * declarations must run before the final lookups, because those lookups require every attribute to
 * be present.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.ui.components.SplitViewEntity

object SvgImageFileEntityGeneratedRegistrar:SchemaRegistrar{
  // Binds already known attributes to this entity's properties, then declares its own attributes.
  override fun SchemaBuilder.registerSchema():EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SplitViewEntity::class)
    RTsuperclass(SvgImageFileEntity::class)
    // The ?.also skips the binding when the attribute is not found yet, so a missing attribute
    // does not fail here.
    RTfindAttribute(SvgImageFileEntity::svgFileAddress)?.also{ attr ->
      RTaddPropertyToAttribute(attr, SvgImageFileEntity::svgFileAddress)
    }
    RTfindAttribute(SvgImageFileEntity::bytes)?.also{ attr ->
      RTaddPropertyToAttribute(attr, SvgImageFileEntity::bytes)
    }
    // These three inherited SplitViewEntity attributes are attached to the matching
    // SvgImageFileEntity properties.
    RTfindAttribute(SplitViewEntity::editorView)?.also{ attr ->
      RTaddPropertyToAttribute(attr, SvgImageFileEntity::editorView)
    }
    RTfindAttribute(SplitViewEntity::splitModeEntity)?.also{ attr ->
      RTaddPropertyToAttribute(attr, SvgImageFileEntity::splitModeEntity)
    }
    RTfindAttribute(SplitViewEntity::splitModeInPreviewEntity)?.also{ attr ->
      RTaddPropertyToAttribute(attr, SvgImageFileEntity::splitModeInPreviewEntity)
    }
    RTdeclareAttribute(
      SvgImageFileEntity::bytes,
      "fleet.imageviewer.frontend.SvgImageFileEntity/bytes",
      RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false
      )
    )
    // This matches the bytes declaration except that the seventh flag is true.
    RTdeclareAttribute(
      SvgImageFileEntity::svgFileAddress,
      "fleet.imageviewer.frontend.SvgImageFileEntity/svgFileAddress",
      RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        false
      )
    )
    // Each lookup uses !!, so a missing attribute throws a NullPointerException. Arguments follow
    // the constructor's parameter order.
    return SvgImageFileEntityGeneratedSchema(
      RTfindAttribute(SplitViewEntity::editorView)!!.toLong(),
      RTfindAttribute(SplitViewEntity::splitModeEntity)!!.toLong(),
      RTfindAttribute(SplitViewEntity::splitModeInPreviewEntity)!!.toLong(),
      RTfindAttribute(SvgImageFileEntity::bytes)!!.toLong(),
      RTfindAttribute(SvgImageFileEntity::svgFileAddress)!!.toLong()
    )
  }
}
