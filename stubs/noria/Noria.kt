// Stand-in for the host IDE's UI framework (noria), not the real library: composables draw in a
// NoriaContext, and the stand-in draws with plain Compose.
package noria

import androidx.compose.runtime.Composable

object NoriaContext

@Composable
fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T =
  androidx.compose.runtime.remember(key1, key2, calculation)
