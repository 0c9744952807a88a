// Stand-in for the host IDE's icons (fleet.frontend.icons), not the real library: each icon is a
// plain square of its own colour.
package fleet.frontend.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class IconKey(val color: Color)

object IconKeys {
  object FileTypes {
    val image = IconKey(Color(0xFF3574F0))
    val text = IconKey(Color(0xFF6C707E))
  }

  object EmptyState {
    val error = IconKey(Color(0xFFD64545))
  }
}

@Composable
fun Icon(key: IconKey) = Box(Modifier.size(16.dp).background(key.color))
