// Stand-in for the host IDE's editor UI (fleet.frontend.ui.editor), not the real library.
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import noria.NoriaContext

data class EditorSettingsKey(val name: String)

data class EditorSettings(val values: Map<EditorSettingsKey, Any> = emptyMap()) {
  fun assoc(key: EditorSettingsKey, value: Any) = EditorSettings(values + (key to value))
}

// The host hides its panels around this view in distraction-free mode; the stand-in has none.
@Composable
fun NoriaContext.distractionFreeModeView(content: @Composable () -> Unit) = content()
