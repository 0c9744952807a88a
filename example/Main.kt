// The example host: a stand-in for the host IDE's window, not the real program. It starts the
// stand-in host with the plug-in and opens each path of the command line: a row of tab headers, the
// selected view, its status bar and the last notification.
package example

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.Host
import fleet.frontend.navigation.Header
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.TabState
import fleet.frontend.notifications.notifications
import fleet.imageviewer.frontend.ImageViewerPlugin
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import noria.NoriaContext

fun main(args: Array<String>) {
  val host = Host(CoroutineScope(Dispatchers.Default))
  host.start(ImageViewerPlugin())
  application {
    LaunchedEffect(Unit) {
      // Each file opens at its first line.
      for (path in args) host.navigate(NavigationParameters(FileAddress(ProtocolPath(File(path).absolutePath)), line = 0))
    }
    Window(onCloseRequest = ::exitApplication, title = "Image viewer example") {
      Column(Modifier.background(theme[ThemeKeys.tabStrip])) {
        Row {
          host.views.forEachIndexed { index, view ->
            Box(Modifier.clickable { host.selected = index }) {
              Header().apply(view.header).renderer(NoriaContext, TabState(index == host.selected), false, view.closingPolicy)
            }
          }
        }
        val view = host.views.getOrNull(host.selected)
        Box(Modifier.weight(1f).fillMaxWidth().background(theme[ThemeKeys.editorBackground])) {
          view?.renderer?.invoke(NoriaContext, RenderOptions(isPreview = false))
        }
        Row(Modifier.padding(4.dp)) {
          view?.statusBar?.invoke(NoriaContext)
          notifications.lastOrNull()?.let { UiText("  $it", color = theme[ThemeKeys.error]) }
        }
      }
    }
  }
}
