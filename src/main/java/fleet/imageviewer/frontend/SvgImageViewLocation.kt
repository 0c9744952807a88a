package fleet.imageviewer.frontend

import fleet.api.FileAddress
import fleet.frontend.navigation.EditorLocation

import kotlinx.serialization.Serializable

/**
 * Serializable; the encoded form holds the file address and the editor's location in it.
 */
@Serializable
internal data class SvgImageViewLocation(
  val fileAddress: FileAddress,
  val editorLocation: EditorLocation,
)
