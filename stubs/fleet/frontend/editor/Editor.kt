// Stand-in for the host IDE's editor (fleet.frontend.editor), not the real library.
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import fleet.frontend.ui.editor.EditorSettings

object EditorRenderingSettingsKeys {
  const val showFileStatus = "showFileStatus"
  const val showFileIsLocked = "showFileIsLocked"
}

interface EditorLayoutEntity : Entity {
  var editorSettings: EditorSettings
}

interface EditorTabRelationEntity : Entity {
  var ownerEntity: Entity
  var editorLayout: EditorLayoutEntity
}
