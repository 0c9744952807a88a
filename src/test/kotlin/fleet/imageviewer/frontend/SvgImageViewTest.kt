/*
 * Checks the plug-in's SVG view. It opens over the host's text editor and follows that editor's
 * location. Its entity is found again by lookup, it sets up its editor layout, and it shares
 * split-mode entities with any later view of the same file. It draws the SVG beside its text or,
 * in a preview, alone. Views are opened through the shared host and drawn with the Compose test
 * rule, with eventually waiting for bytes that load in the background.
 */
package fleet.imageviewer.frontend

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.jetbrains.rhizomedb.entity
import fleet.api.file
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.EditorTabRelationEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.ui.editor.EditorSettingsKey
import fleet.kernel.change
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotSame
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlinx.coroutines.runBlocking
import noria.NoriaContext
import org.junit.Rule

/**
 * A 10 by 10 green square; its source text is also what the text editor shows, so the tests can
 * find it as a text node.
 */
private const val GreenSvg = """<svg xmlns="http://www.w3.org/2000/svg" width="10" height="10"><rect width="10" height="10" fill="#00ff00"/></svg>"""

class SvgImageViewTest {
  @get:Rule
  val rule = createComposeRule()

  @Test
  fun `an SVG opens over the text editor, follows its location and shares the split modes of its file`() = runBlocking {
    val svg = file("green.svg", GreenSvg.toByteArray())
    val view = host.navigate(at(svg))!!
    val svgImage = view.entity as SvgImageFileEntity
    eventually { svgImage.bytes?.takeIf { it.contentEquals(svg.file.readBytes()) } }
    assertEquals(SvgImageViewLocation(svg, EditorLocation(svg, 0)), view.currentLocation())
    assertSame(view, host.navigate(NavigationParameters(svg, line = 3)))
    assertEquals(EditorLocation(svg, 3), (view.currentLocation() as SvgImageViewLocation).editorLocation)
    assertNull(view.navigationSupport(at(address("other.svg"))))

    // The lookup runs inside a change and must give back the entity that already exists rather
    // than a new one.
    assertSame(svgImage, change { svgImageLookup(SvgImageViewLocation(svg, EditorLocation(svg, 0)), svgImage.editorView) })
    val layout = svgImage.editorLayout!!
    // The editor layout has to switch off both of these indicators.
    for (key in listOf(EditorRenderingSettingsKeys.showFileStatus, EditorRenderingSettingsKeys.showFileIsLocked)) {
      assertEquals(false, layout.editorSettings.values[EditorSettingsKey(key)])
    }
    // The tab relation that points at the layout must name the SVG entity as its owner.
    assertSame(svgImage, entity(EditorTabRelationEntity::editorLayout, layout)?.ownerEntity)

    // Once the view is closed, navigation can no longer go through it, so a second entity is
    // opened, yet the split-mode entities of the file are reused.
    host.views.remove(view)
    val second = host.navigate(at(svg))!!.entity as SvgImageFileEntity
    assertNotSame(svgImage, second)
    assertSame(svgImage.splitModeEntity, second.splitModeEntity)
    assertSame(svgImage.splitModeInPreviewEntity, second.splitModeInPreviewEntity)
  }

  @Test
  fun `the preview draws the SVG beside the editor, alone in a preview tab, names bytes that don't parse, waits for bytes`() {
    val green = runBlocking { host.navigate(at(file("preview.svg", GreenSvg.toByteArray()))) }!!
    var shown by mutableStateOf(green)
    var options by mutableStateOf(RenderOptions(isPreview = false))
    rule.setContent { shown.renderer(NoriaContext, options) }
    eventually { (green.entity as SvgImageFileEntity).bytes }
    rule.waitForIdle()
    rule.onNodeWithText(GreenSvg).assertExists()
    // Outside a preview the source text is on screen, and the sample taken three quarters of the
    // way across must be green.
    assertEquals(Color.Green, rule.colorAt(0.75f))

    // In a preview only the image is drawn, so the text disappears and the middle turns green.
    options = RenderOptions(isPreview = true)
    rule.onNodeWithText(GreenSvg).assertDoesNotExist()
    assertEquals(Color.Green, rule.colorAt(0.5f))

    // These bytes load but do not parse, and the message names the file.
    val bad = runBlocking { host.navigate(at(file("bad.svg", "not svg".toByteArray()))) }!!
    eventually { (bad.entity as SvgImageFileEntity).bytes }
    shown = bad
    rule.onNodeWithText("Image 'bad.svg' is not loaded").assertExists()

    // A file that does not exist never delivers bytes, so the view keeps waiting.
    shown = runBlocking { host.navigate(at(address("absent.svg"))) }!!
    rule.onNodeWithText("Loading…").assertExists()
  }
}
