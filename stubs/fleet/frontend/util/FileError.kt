// Stand-in for the host IDE's utilities (fleet.frontend.util), not the real library.
package fleet.frontend.util

import fleet.api.IOError

fun fileError(error: IOError): String = when (error) {
  IOError.FileNotFound -> "File not found"
  is IOError.Other -> "Can't read file: ${error.message}"
}
