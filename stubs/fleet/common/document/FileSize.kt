// Stand-in for the host IDE's documents (fleet.common.document), not the real library.
package fleet.common.document

class FileSize(private val bytes: Int) {
  override fun toString() = when {
    bytes < 1024 -> "$bytes B"
    bytes < 1024 * 1024 -> "%.1f KB".format(bytes / 1024.0)
    else -> "%.1f MB".format(bytes / (1024.0 * 1024))
  }
}
