// Stand-in for the host IDE's UI state (fleet.frontend.ui.db), not the real library.
package fleet.frontend.ui.db

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// The host also keeps the state's value under key across sessions; the stand-in keeps the state
// while the view is drawn.
@Composable
fun <T, S> stateWithDurableInit(key: String, initializer: () -> T, factory: () -> (T) -> S): S =
  remember(key) { factory()(initializer()) }
