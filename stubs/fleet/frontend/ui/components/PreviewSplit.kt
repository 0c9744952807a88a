// Stand-in for the host IDE's split views (fleet.frontend.ui.components), not the real library.
package fleet.frontend.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext

enum class PreviewSplitMode { SplitRight, PreviewOnly }

interface SplitModeEntity : Entity {
  var fileAddress: FileAddress
  var previewSplitMode: PreviewSplitMode
  var selected: Boolean
}

interface PreviewSplitModeEntity : SplitModeEntity {
  companion object : EntityType<PreviewSplitModeEntity>(PreviewSplitModeEntity::class) {
    val fileAddressAttr = PreviewSplitModeEntity::fileAddress
    val previewSplitModeAttr = PreviewSplitModeEntity::previewSplitMode
    val selectedAttr = PreviewSplitModeEntity::selected
  }
}

interface PreviewSplitModeInPreviewEntity : SplitModeEntity {
  companion object : EntityType<PreviewSplitModeInPreviewEntity>(PreviewSplitModeInPreviewEntity::class) {
    val fileAddressAttr = PreviewSplitModeInPreviewEntity::fileAddress
    val previewSplitModeAttr = PreviewSplitModeInPreviewEntity::previewSplitMode
    val selectedAttr = PreviewSplitModeInPreviewEntity::selected
  }
}

// The host declares these attributes before any plug-in registers an entity type that extends it.
interface SplitViewEntity : Entity {
  var editorView: ViewEntity<EditorLocation>
  var splitModeEntity: PreviewSplitModeEntity
  var splitModeInPreviewEntity: PreviewSplitModeInPreviewEntity
  val editorLayout: EditorLayoutEntity? get() = editorView.editorLayout
}

// The host shows the file's status above the split where the layout's settings ask for it; the
// stand-in has no file status to show.
@Composable
fun NoriaContext.previewSplitWithFileStatus(layout: EditorLayoutEntity, options: RenderOptions, entity: SplitViewEntity, content: @Composable () -> Unit) =
  Box(Modifier.fillMaxSize()) { content() }
