/*
 * Implements the entity interface on top of the database's runtime get and set calls. Each
 * property reads or writes the attribute that the supplied schema holds for it, and the stored
 * value is cast to the declared type. The eid and the initialized flag pass straight to
 * BaseEntity, so the schema must supply all five attributes.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class SvgImageFileEntityGeneratedImpl(
        eid: kotlin.Int,
        initialized: kotlin.Boolean,
        val entitySchema: fleet.imageviewer.frontend.SvgImageFileEntityGeneratedSchema,
) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, SvgImageFileEntity::class, initialized), SvgImageFileEntity {
    /**
     * The type argument EditorLocation is erased at runtime, so this cast checks only that the
     * value is a ViewEntity.
     */
    override var editorView: fleet.frontend.navigation.ViewEntity<fleet.frontend.navigation.EditorLocation>
        get() = this.RTget(entitySchema.editorViewAttr) as fleet.frontend.navigation.ViewEntity<fleet.frontend.navigation.EditorLocation>
        set(value) = this.RTset(entitySchema.editorViewAttr, value)

    override var splitModeEntity: fleet.frontend.ui.components.PreviewSplitModeEntity
        get() = this.RTget(entitySchema.splitModeEntityAttr) as fleet.frontend.ui.components.PreviewSplitModeEntity
        set(value) = this.RTset(entitySchema.splitModeEntityAttr, value)

    override var splitModeInPreviewEntity: fleet.frontend.ui.components.PreviewSplitModeInPreviewEntity
        get() = this.RTget(entitySchema.splitModeInPreviewEntityAttr) as fleet.frontend.ui.components.PreviewSplitModeInPreviewEntity
        set(value) = this.RTset(entitySchema.splitModeInPreviewEntityAttr, value)

    /**
     * This is the only nullable property, so a missing value reads as null. Properties cast to
     * non-null types would throw if the stored value were null.
     */
    override var bytes: kotlin.ByteArray?
        get() = this.RTget(entitySchema.bytesAttr) as kotlin.ByteArray?
        set(value) = this.RTset(entitySchema.bytesAttr, value)

    override var svgFileAddress: fleet.api.FileAddress
        get() = this.RTget(entitySchema.svgFileAddressAttr) as fleet.api.FileAddress
        set(value) = this.RTset(entitySchema.svgFileAddressAttr, value)

}
