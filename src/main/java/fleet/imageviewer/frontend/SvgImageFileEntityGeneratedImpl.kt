package fleet.imageviewer.frontend

/**
 * Every property reads and writes its database attribute through RTget/RTset using the schema's
 * handles; no value is kept in a field.
 */
class SvgImageFileEntityGeneratedImpl(
        eid: kotlin.Int,
        initialized: kotlin.Boolean,
        val entitySchema: fleet.imageviewer.frontend.SvgImageFileEntityGeneratedSchema,
) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, SvgImageFileEntity::class, initialized), SvgImageFileEntity {
    /**
     * Only the raw ViewEntity type is checked at runtime; the EditorLocation argument is not.
     */
    override var editorView: fleet.frontend.navigation.ViewEntity<fleet.frontend.navigation.EditorLocation>
        get() = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.editorViewAttr) as fleet.frontend.navigation.ViewEntity<fleet.frontend.navigation.EditorLocation>
        set(value) = com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.editorViewAttr, value)

    /**
     * A non-null cast, so reading throws if the attribute is absent.
     */
    override var splitModeEntity: fleet.frontend.ui.components.PreviewSplitModeEntity
        get() = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.splitModeEntityAttr) as fleet.frontend.ui.components.PreviewSplitModeEntity
        set(value) = com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.splitModeEntityAttr, value)

    override var splitModeInPreviewEntity: fleet.frontend.ui.components.PreviewSplitModeInPreviewEntity
        get() = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.splitModeInPreviewEntityAttr) as fleet.frontend.ui.components.PreviewSplitModeInPreviewEntity
        set(value) = com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.splitModeInPreviewEntityAttr, value)

    /**
     * The nullable cast lets a missing value read as null.
     */
    override var bytes: kotlin.ByteArray?
        get() = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.bytesAttr) as kotlin.ByteArray?
        set(value) = com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.bytesAttr, value)

    override var svgFileAddress: fleet.api.FileAddress
        get() = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.svgFileAddressAttr) as fleet.api.FileAddress
        set(value) = com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.svgFileAddressAttr, value)

}
