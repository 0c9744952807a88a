// Stand-in for the host IDE's theme (fleet.compose.theme), not the real library.
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color

class ThemeKey(val color: Color)

object ThemeKeys {
  val editorBackground = ThemeKey(Color(0xFFF7F8FA))
  val text = ThemeKey(Color(0xFF1E1F22))
  val textDimmed = ThemeKey(Color(0xFF6C707E))
  val accent = ThemeKey(Color(0xFF3574F0))
  val error = ThemeKey(Color(0xFFC62828))
  val tabStrip = ThemeKey(Color(0xFFDFE1E5))
}
