/*
 * Builds, inside one database change, a new SVG image file entity tied to an editor view and
 * reuses or creates the two per-file split-mode entities, both found by file address. Once the
 * entity exists, if it has an editor layout, file-status and file-locked rendering are turned off
 * in that layout's settings. The layout is then linked back to the new entity through an editor
 * tab relation.
 */
package fleet.imageviewer.frontend

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.changeOrCreate
import com.jetbrains.rhizomedb.entity
import fleet.frontend.core.frontendDbStorageKey
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.EditorTabRelationEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.components.PreviewSplitMode
import fleet.frontend.ui.components.PreviewSplitModeEntity
import fleet.frontend.ui.components.PreviewSplitModeInPreviewEntity
import fleet.frontend.ui.editor.EditorSettingsKey
import fleet.kernel.Durable

internal class SvgImageChangeLambda(
  private val location: SvgImageViewLocation,
  private val editorView: ViewEntity<EditorLocation>,
) : (ChangeScope) -> SvgImageFileEntity {
  override fun invoke(change: ChangeScope): SvgImageFileEntity {
    return change.new(SvgImageFileEntity::class) {
      svgFileAddress = location.fileAddress
      editorView = this@SvgImageChangeLambda.editorView
      // The lookup by file address comes first, so every SVG entity for one file shares a single
      // split-mode entity. A new one starts as SplitRight, selected, and durable under the
      // frontend storage key.
      splitModeEntity = entity(PreviewSplitModeEntity.fileAddressAttr, location.fileAddress) ?: change.new(
        PreviewSplitModeEntity) {
        it[PreviewSplitModeEntity.fileAddressAttr] = location.fileAddress
        it[PreviewSplitModeEntity.previewSplitModeAttr] = PreviewSplitMode.SplitRight
        it[PreviewSplitModeEntity.selectedAttr] = true
        it[Durable.storageKeyAttr] = frontendDbStorageKey
      }
      // This follows the same lookup-or-create rule, but a new entity defaults to PreviewOnly.
      splitModeInPreviewEntity = entity(PreviewSplitModeInPreviewEntity.fileAddressAttr, location.fileAddress) ?: change.new(
        PreviewSplitModeInPreviewEntity) {
        it[PreviewSplitModeInPreviewEntity.fileAddressAttr] = location.fileAddress
        it[PreviewSplitModeInPreviewEntity.previewSplitModeAttr] = PreviewSplitMode.PreviewOnly
        it[PreviewSplitModeInPreviewEntity.selectedAttr] = true
        it[Durable.storageKeyAttr] = frontendDbStorageKey
      }
    }.also { svgImageFile: SvgImageFileEntity ->
      val editorLayout = svgImageFile.editorLayout
      if (editorLayout != null) {
        // The result of the two assoc calls is assigned back, so the layout ends with both keys
        // set to false.
        editorLayout.editorSettings = editorLayout.editorSettings.assoc(EditorSettingsKey(EditorRenderingSettingsKeys.showFileStatus), false).assoc(
          EditorSettingsKey(EditorRenderingSettingsKeys.showFileIsLocked), false)
        // The relation is keyed on the layout, so one that already exists for this layout is
        // pointed at the new entity rather than duplicated.
        change.changeOrCreate(EditorTabRelationEntity::editorLayout, editorLayout) {
          ownerEntity = svgImageFile
          this.editorLayout = editorLayout
        }
      }
    }
  }
}
