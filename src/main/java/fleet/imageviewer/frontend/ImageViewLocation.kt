/*
 * Serializable value that identifies an image view by the address of its file.
 */
package fleet.imageviewer.frontend

import fleet.api.FileAddress

import kotlinx.serialization.Serializable

@Serializable
internal data class ImageViewLocation(
  val fileAddress: FileAddress,
)
