package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.ui.components.SplitViewEntity

object SvgImageFileEntityGeneratedRegistrar:SchemaRegistrar{
  // Binds already known attributes to this entity's properties, then declares its own attributes.
  override fun SchemaBuilder.registerSchema():EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SplitViewEntity::class)
    RTsuperclass(this, SvgImageFileEntity::class)
    // A null lookup means the attribute is not known yet, so the binding is skipped rather than
    // failing.
    RTfindAttribute(this, SvgImageFileEntity::svgFileAddress)?.also{ attr ->
      RTaddPropertyToAttribute(this, attr, SvgImageFileEntity::svgFileAddress)
    }
    RTfindAttribute(this, SvgImageFileEntity::bytes)?.also{ attr ->
      RTaddPropertyToAttribute(this, attr, SvgImageFileEntity::bytes)
    }
    // Inherited attributes are found through SplitViewEntity's property but bound to this entity's
    // property.
    RTfindAttribute(this, SplitViewEntity::editorView)?.also{ attr ->
      RTaddPropertyToAttribute(this, attr, SvgImageFileEntity::editorView)
    }
    RTfindAttribute(this, SplitViewEntity::splitModeEntity)?.also{ attr ->
      RTaddPropertyToAttribute(this, attr, SvgImageFileEntity::splitModeEntity)
    }
    RTfindAttribute(this, SplitViewEntity::splitModeInPreviewEntity)?.also{ attr ->
      RTaddPropertyToAttribute(this, attr, SvgImageFileEntity::splitModeInPreviewEntity)
    }
    RTdeclareAttribute_fnNvajE(
      this,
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
    // This differs from the bytes declaration only in the seventh flag.
    RTdeclareAttribute_fnNvajE(
      this,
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
    // Every lookup here must succeed, or !! throws NullPointerException. The two own attributes
    // are declared just above, and the three SplitViewEntity attributes must already exist. The
    // argument order must match the schema constructor.
    return SvgImageFileEntityGeneratedSchema(
      RTfindAttribute(this, SplitViewEntity::editorView)!!.toLong(),
      RTfindAttribute(this, SplitViewEntity::splitModeEntity)!!.toLong(),
      RTfindAttribute(this, SplitViewEntity::splitModeInPreviewEntity)!!.toLong(),
      RTfindAttribute(this, SvgImageFileEntity::bytes)!!.toLong(),
      RTfindAttribute(this, SvgImageFileEntity::svgFileAddress)!!.toLong()
    )
  }
}
