/*
 * Checks the plug-in's binary image view against the shared test host. It covers which files the
 * host opens in that view, how the view's entity loads the file's bytes and loads them again after
 * a change, and what the view draws. Each test navigates to files in the temp folder that TestHost
 * makes, then polls with eventually until the background loading or watching reaches the state it
 * asserts. All tests share one host whose views stay open, so each test uses file names of its
 * own.
 */
package fleet.imageviewer.frontend

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import fleet.api.IOError
import fleet.api.RpcResult
import fleet.api.file
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.notifications.notifications
import fleet.kernel.change
import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking
import noria.NoriaContext
import org.junit.Rule

class ImageViewTest {
  @get:Rule
  val rule = createComposeRule()

  @Test
  fun `an image opens in the image view, a text file, an SVG, no file and a folder open none`() = runBlocking {
    val png = file("a.png", png(java.awt.Color.RED))
    // The non-null assertion is the first check: navigate gives null when no dispatcher or view
    // type opens the file.
    val view = host.navigate(at(png))!!
    assertEquals(ImageViewLocation(png), view.currentLocation())
    // The action context is applied to an empty map, and it must list exactly this file under the
    // files key.
    assertEquals(listOf(ContextFile(png, ContextFileType.File)), mutableMapOf<String, Any?>().apply(view.actionContext)[FleetDataKeys.files])
    assertNotNull(view.navigationSupport(at(png)))
    // The view answers only requests for its own file, so a later request for a.png would come
    // back to this same view.
    assertNull(view.navigationSupport(at(address("other.png"))))

    assertNull(host.navigate(at(file("a.txt", "text".toByteArray()))))
    assertNull(host.navigate(NavigationParameters(file("a.svg", "<svg/>".toByteArray()))))
    assertNull(host.navigate(NavigationParameters(null)))
    // The folder's name ends in png, so only the fact that it is a directory can keep it from
    // opening, and the failure must reach the notifications with its path.
    val folder = address("x.png").also { it.file.mkdir() }
    assertNull(host.navigate(at(folder)))
    assertEquals("Can't load binary file ${folder.path.joinToString()}", notifications.last())
  }

  @Test
  fun `loading ends with the whole file, loads again when the file changes, and fails on a missing file`() = runBlocking {
    // 10 000 bytes come in 4 KB chunks of 4096, 4096 and 1808 bytes, so the content only matches
    // after every chunk has been joined.
    val bytes = Random.nextBytes(10_000)
    val big = file("big.png", bytes)
    val image = host.navigate(at(big))!!.entity as ImageFileEntity
    eventually { (image.content as? RpcResult.Success)?.value?.takeIf { it.contentEquals(bytes) } }
    // Loading records the hash of the content that it loaded, which must equal the hash that the
    // document saw.
    assertEquals(image.fileEntity.lastSeenHash?.getOrNull(), image.lastLoadedHash)

    val changed = Random.nextBytes(5_000)
    // The host's watcher checks once a second, well inside the five seconds that eventually waits,
    // and a new hash must start a new load.
    big.file.writeBytes(changed)
    eventually { (image.content as? RpcResult.Success)?.value?.takeIf { it.contentEquals(changed) } }

    // A missing file still opens a view, unlike the folder, and its content becomes the file
    // service's FileNotFound.
    val missing = host.navigate(at(address("missing.png")))!!.entity as ImageFileEntity
    assertEquals(IOError.FileNotFound, eventually { (missing.content as? RpcResult.Failure)?.error })
  }

  @Test
  fun `the view draws a loaded image, the error and path of a failed one, the progress of a partial one`() {
    val red = runBlocking { host.navigate(at(file("red.png", png(java.awt.Color.RED)))) }!!
    val gone = runBlocking { host.navigate(at(address("gone.png"))) }!!
    // Snapshot state, so assigning shown recomposes the content with the other view's renderer.
    var shown by mutableStateOf(red)
    rule.setContent { shown.renderer(NoriaContext, RenderOptions(isPreview = false)) }
    val image = red.entity as ImageFileEntity
    eventually { image.content }
    rule.waitForIdle()
    assertEquals(Color.Red, rule.colorAt(0.5f))

    shown = gone
    eventually { (gone.entity as ImageFileEntity).content }
    rule.onNodeWithText("File not found\n" + address("gone.png").path.joinToString()).assertExists()

    runBlocking {
      change {
        // A partial load without content: 4096 / 1024 gives 4.0 KB and 10 000 / 1024 ≈ 9.77 gives
        // 9.8 KB.
        image.content = null
        image.loadedBytes = 4096
        image.totalBytes = 10_000
      }
    }
    shown = red
    rule.onNodeWithText("4.0 KB of 9.8 KB").assertExists()
  }
}
