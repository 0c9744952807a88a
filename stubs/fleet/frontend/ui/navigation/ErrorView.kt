// Stand-in for the host IDE's empty-state views (fleet.frontend.ui.navigation), not the real library.
package fleet.frontend.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.icons.Icon
import fleet.frontend.icons.IconKey

/**
 * Fills the available space with an icon centered above a centered paragraph of text.
 */
@Composable
fun errorViewView(icon: IconKey, text: String) {
  Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
    Icon(icon)
    UiText(text, style = NoriaParagraphStyle.centered)
  }
}
