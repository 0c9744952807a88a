// Stand-in for the host IDE's languages (fleet.common.language), not the real library: media types
// by file extension.
package fleet.common.language

import fleet.api.FileAddress
import fleet.api.extension

data class MediaType(val mainType: String, val subType: String, val syntax: String? = null)

fun detectMediaType(fileAddress: FileAddress): List<MediaType> = when (val extension = fileAddress.extension.lowercase()) {
  "png", "gif", "bmp" -> listOf(MediaType("image", extension))
  "jpg", "jpeg" -> listOf(MediaType("image", "jpeg"))
  "svg" -> listOf(MediaType("image", "svg", syntax = "XML"))
  "txt" -> listOf(MediaType("text", "plain"))
  else -> emptyList()
}
