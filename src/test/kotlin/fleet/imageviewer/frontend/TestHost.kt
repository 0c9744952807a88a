/*
 * Shared fixtures for the plug-in's tests: one started host, one temp folder, helpers that build
 * addresses, files, PNG bytes and navigation requests, a poller for state that changes in the
 * background, and a pixel probe. Tests call file or address for a name, navigate the host with at,
 * and wait with eventually before they assert.
 */
package fleet.imageviewer.frontend

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot
import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.frontend.Host
import fleet.frontend.navigation.NavigationParameters
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlin.test.fail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// One host for all tests, started as the example host starts it: the entity store is one per program.
val host = Host(CoroutineScope(Dispatchers.Default)).apply { start(ImageViewerPlugin()) }

/**
 * One folder serves every test in the run, so a name used twice points at the same file.
 */
private val folder = Files.createTempDirectory("image-viewer").toFile()

/**
 * Only builds the address; the file is not created, which is how tests get missing files.
 */
fun address(name: String) = FileAddress(ProtocolPath(folder.resolve(name).path))

fun file(name: String, bytes: ByteArray) = address(name).also { folder.resolve(name).writeBytes(bytes) }

fun at(fileAddress: FileAddress?) = NavigationParameters(fileAddress, line = 0)

/**
 * A 40 by 40 RGB image filled with one colour, encoded as PNG bytes.
 */
fun png(color: java.awt.Color): ByteArray = ByteArrayOutputStream().also { out ->
  val image = BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB)
  image.graphics.apply { this.color = color }.fillRect(0, 0, 40, 40)
  ImageIO.write(image, "png", out)
}.toByteArray()

/**
 * Returns the first non-null result of the probe, trying 100 times 50 ms apart, which is the five
 * seconds named in the failure.
 */
fun <T : Any> eventually(probe: () -> T?): T {
  repeat(100) {
    probe()?.let { return it }
    Thread.sleep(50)
  }
  fail("not reached in 5 s")
}

// The colour drawn at a share of the width, half-way down.
fun ComposeTestRule.colorAt(widthShare: Float): Color =
  onRoot().captureToImage().toPixelMap().let { it[(it.width * widthShare).toInt(), it.height / 2] }
