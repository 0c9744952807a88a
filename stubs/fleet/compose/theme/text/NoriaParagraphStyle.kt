// Stand-in for the host IDE's theme (fleet.compose.theme), not the real library.
package fleet.compose.theme.text

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

object NoriaParagraphStyle {
  val centered = TextStyle(textAlign = TextAlign.Center)
}
