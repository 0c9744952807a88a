// Stand-in for the host IDE's theme (fleet.compose.theme), not the real library: one light theme.
package fleet.compose.theme

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.keys.ThemeKey

object theme {
  operator fun get(key: ThemeKey): Color = key.color
}
