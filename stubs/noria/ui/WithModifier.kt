// Stand-in for the host IDE's UI framework (noria), not the real library.
package noria.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import noria.NoriaContext

@Composable
fun NoriaContext.withModifier(modifier: Modifier, content: @Composable () -> Unit) = Box(modifier) { content() }
