// Stand-in for the host IDE's tabs (fleet.frontend.ui.layout), not the real library: icon and file
// name; a preview tab is in italics, a missing file in red.
package fleet.frontend.ui.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.api.name
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.Icon
import fleet.frontend.icons.IconKey
import fleet.frontend.navigation.ClosingPolicy
import fleet.frontend.navigation.TabState

@Composable
fun fileTabHeader(fileAddress: FileAddress, icon: IconKey, closingPolicy: ClosingPolicy, state: TabState, isPreview: Boolean, isFileNotFound: Boolean) {
  val background = if (state.selected) ThemeKeys.editorBackground else ThemeKeys.tabStrip
  Row(Modifier.background(theme[background]).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
    Icon(icon)
    Spacer(Modifier.width(6.dp))
    UiText(
      fileAddress.name,
      color = theme[if (isFileNotFound) ThemeKeys.error else ThemeKeys.text],
      style = TextStyle(fontStyle = if (isPreview) FontStyle.Italic else FontStyle.Normal),
    )
  }
}
