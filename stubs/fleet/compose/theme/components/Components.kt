// Stand-in for the host IDE's UI components (fleet.compose.theme.components), not the real library:
// plain Compose for Desktop; progress bars are boxes.
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

// The host waits a moment before it shows content, against flicker; the stand-in shows it at once.
@Composable
fun Delayed(content: @Composable () -> Unit) = content()

@Composable
fun UiText(text: String, color: Color = theme[ThemeKeys.text], style: TextStyle = TextStyle.Default) =
  BasicText(text, style = style.copy(color = color))

// Progress runs from 0 to 100.
@Composable
fun DeterminateProgress(progress: Float, barHeight: Dp) {
  Box(Modifier.fillMaxWidth().height(barHeight).background(theme[ThemeKeys.textDimmed])) {
    Box(Modifier.fillMaxWidth(progress / 100).fillMaxHeight().background(theme[ThemeKeys.accent]))
  }
}

@Composable
fun IndeterminateProgress(barHeight: Dp) {
  Box(Modifier.fillMaxWidth().height(barHeight).background(theme[ThemeKeys.accent]))
}

// Skia tells the format from the bytes themselves.
@Composable
fun Image(bytes: ByteArray, extension: String) {
  val bitmap = remember(bytes) { org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap() }
  androidx.compose.foundation.Image(bitmap, contentDescription = extension)
}
