/*
 * Shows SVG files as an editor paired with a rendered image. A navigation dispatcher accepts a
 * file whose detected media type is image/svg and wraps its address and editor location in a view
 * location. The view type builds on an editor view, finding or creating an SVG entity tied to it.
 * Navigation, closing, status bar and header go to that editor, while the renderer puts the editor
 * and image side by side or shows the image alone. Until the entity has bytes, a delayed loading
 * text shows; bytes that fail to parse show a not-loaded message.
 */
package fleet.imageviewer.frontend

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.loadSvgPainter
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entity

import fleet.api.name
import fleet.common.language.detectMediaType
import fleet.compose.theme.components.Delayed
import fleet.compose.theme.components.UiText
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.ClosingPolicy
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.Header
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.navigation.fileNavigationDispatcher
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.components.PreviewSplitMode
import fleet.frontend.ui.components.previewSplitWithFileStatus
import fleet.frontend.ui.db.stateWithDurableInit
import fleet.frontend.ui.editor.distractionFreeModeView
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.common.api.ViewTypeId

import java.io.ByteArrayInputStream
import java.util.Optional

import kotlin.jvm.optionals.getOrNull

import noria.NoriaContext
import noria.remember
import noria.ui.withModifier

/**
 * Links the locations made by the dispatcher to the view type registered under the same id.
 */
private val SvgImageViewTypeId: ViewTypeId<SvgImageViewLocation> = ViewTypeId("svgImage")

fun ContributionScope.svgImageView() {
  // A null result declines the parameters: no address, not an SVG, or no editor location.
  fileNavigationDispatcher(priority = 81) parameters@{ parameters ->
    val fileAddress = parameters.fileAddress ?: return@parameters null
    // Any one matching detected type is enough; a file detected only as image/png is declined.
    val isSvg = detectMediaType(fileAddress).any { mediaType -> mediaType.mainType == "image" && mediaType.subType == "svg" }
    if (isSvg) {
      // An SVG file without an editor location still gets no view.
      val editorLocation = EditorLocation.fromNavigationParameters(parameters) ?: return@parameters null
      ViewLocation(
        SvgImageViewTypeId,
        SvgImageViewLocation(
          fileAddress = fileAddress,
          editorLocation = editorLocation,
        )
      )
    }
    else null
  }
  // The location is encoded with its generated serializer, and each view of this type is built
  // over an editor view, receiving that view along with the decoded location.
  viewType(SvgImageViewTypeId, SvgImageViewLocation.serializer()) {
    editorView { editorView, location, editorLocation ->
      view(editorView, location, editorLocation)
    }
  }
}

private suspend fun ViewTypeBuilder<SvgImageViewLocation>.view(
  editorView: ViewEntity<EditorLocation>,
  location: SvgImageViewLocation,
  editorLocation: EditorLocation,
): View<SvgImageViewLocation> {
  // The lookup runs inside a change because it may create a new entity when none exists for this
  // editor view.
  val svgImage = change {
    svgImageLookup(location, editorView)
  }

  // Every handler closes over the same entity and editor view, so navigation, location and
  // rendering all refer to one file.
  return View(svgImage) {
    navigationSupport(
      navigationSupportHandler(
        svgImage,
        editorView
      )
    )
    actionContext(
      actionContextHandler(
        svgImage
      )
    )
    currentLocation(
      currentLocationProvider(
        svgImage,
        editorView
      )
    )
    persistentLocation(
      persistentLocationProvider(
        editorView,
        svgImage
      )
    )
    closingPolicy(
      closingPolicyHandler(
        editorView
      )
    )
    statusBar(
      statusBarHandler(
        editorView
      )
    )
    header(
      headerHandler(
        editorView
      )
    )
    // The renderer draws nothing until the entity has an editor layout.
    Renderer(
      rendererHandler(
        svgImage
      ),
    )
  }
}

@Composable
private fun NoriaContext.svgImageTabView(
  svgImage: SvgImageFileEntity,
  layout: EditorLayoutEntity,
  options: RenderOptions,
) {
  distractionFreeModeView {
    // The split share is read under SvgPreviewSplitKey; splitStateInitializer supplies 0.5 at
    // first and splitStateFactory turns a share into state.
    val splitState = stateWithDurableInit(key = SvgPreviewSplitKey, splitStateInitializer) {
      splitStateFactory(svgImage)
    }
    // The split content goes inside the file-status wrapper, so the status applies to both the
    // editor and the image.
    previewSplitWithFileStatus(layout, options, svgImage) {
      previewSplitContent(splitState, svgImage.editorView, options, svgImage)
    }
  }
}

@Composable
private fun NoriaContext.SvgImageLoadingContent(svgImage: SvgImageFileEntity) {
  withModifier(Modifier.padding(20.dp)) {
    // While the entity holds no bytes, the placeholder appears only through Delayed.
    val bytes = svgImage.bytes
    if (bytes == null)
      Delayed { loadingPlaceholder() }
    else
      SvgImageContent(
        name = svgImage.svgFileAddress.name,
        bytes = bytes,
      )
  }
}

@Composable
private fun NoriaContext.SvgImageContent(name: String, bytes: ByteArray) {
  val density = LocalDensity.current
  // An image that fails to parse is remembered as empty and shown as not loaded
  val painter = remember(bytes, density) {
    try {
      // Parsing reruns only when the bytes or the density change, so recomposition alone does not
      // parse the file again.
      Optional.of(loadSvgPainter(ByteArrayInputStream(bytes), density))
    }
    catch (e: Exception) {
      Optional.empty<Painter>()
    }
  }

  // A parsed image is scaled to fit the whole area, keeping its aspect ratio.
  painter.getOrNull()?.let {
    Image(
      painter = it,
      contentDescription = null,
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.Fit,
    )
  } ?: run {
    // The file name in the message tells which image could not be parsed.
    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
      UiText("Image '$name' is not loaded")
    }
  }
}

// Another view over the same editor view reuses its entity; a new editor view gets a new one.
internal fun ChangeScope.svgImageLookup(
  location: SvgImageViewLocation,
  editorView: ViewEntity<EditorLocation>,
): SvgImageFileEntity =
  entity(SvgImageFileEntity::editorView, editorView) ?: SvgImageChangeLambda(location, editorView)(this)

// A request for this file is passed on to the editor, which moves to its location; any other file is
// left to other views.
private fun navigationSupportHandler(
  svgImage: SvgImageFileEntity,
  editorView: ViewEntity<EditorLocation>,
): (NavigationParameters) -> Navigation? = { parameters ->
  if (parameters.fileAddress == svgImage.svgFileAddress) editorView.view.navigationSupport(parameters)
  else null
}

/**
 * Actions see a context file list with exactly one entry: this SVG file as a plain file.
 */
private fun actionContextHandler(svgImage: SvgImageFileEntity): MutableMap<String, Any?>.() -> Unit = {
  put(FleetDataKeys.files, listOf(ContextFile(svgImage.svgFileAddress, ContextFileType.File)))
}

/**
 * The editor's current location is paired with the file address, so the editor's position travels
 * with the SVG location.
 */
private fun currentLocationProvider(
  svgImage: SvgImageFileEntity,
  editorView: ViewEntity<EditorLocation>,
): () -> SvgImageViewLocation = {
  SvgImageViewLocation(svgImage.svgFileAddress, editorView.view.currentLocation())
}

/**
 * The persisted location is built the same way as the current one.
 */
private fun persistentLocationProvider(
  editorView: ViewEntity<EditorLocation>,
  svgImage: SvgImageFileEntity,
): () -> SvgImageViewLocation = currentLocationProvider(svgImage, editorView)

// Closing, the status bar and the tab header are the editor's own.
private fun closingPolicyHandler(editorView: ViewEntity<EditorLocation>): ClosingPolicy = editorView.view.closingPolicy

/**
 * The editor's own status bar content is reused unchanged.
 */
private fun statusBarHandler(editorView: ViewEntity<EditorLocation>): @Composable NoriaContext.() -> Unit =
  editorView.view.statusBar

private fun headerHandler(editorView: ViewEntity<EditorLocation>): Header.() -> Unit = editorView.view.header

/**
 * A null editor layout means nothing is drawn for this render.
 */
private fun rendererHandler(svgImage: SvgImageFileEntity): @Composable NoriaContext.(RenderOptions) -> Unit = { options ->
  svgImage.editorLayout?.let { layout -> svgImageTabView(svgImage, layout, options) }
}

/**
 * One fixed key, so every SVG view reads its split share under the same name.
 */
private const val SvgPreviewSplitKey = "svgImagePreviewSplit"

// The editor takes half of the width at first.
private val splitStateInitializer: () -> Float = { 0.5f }

// The share of the width that the editor takes.
@Suppress("UNUSED_PARAMETER")
private fun splitStateFactory(svgImage: SvgImageFileEntity): (Float) -> State<Float> = { share -> mutableStateOf(share) }

@Composable
private fun NoriaContext.previewSplitContent(
  splitState: State<Float>,
  editorView: ViewEntity<EditorLocation>,
  options: RenderOptions,
  svgImage: SvgImageFileEntity,
) {
  // A preview tab has a mode of its own, so previewing a file leaves the split of its open tabs alone.
  val splitMode = if (options.isPreview) svgImage.splitModeInPreviewEntity else svgImage.splitModeEntity
  when (splitMode.previewSplitMode) {
    PreviewSplitMode.SplitRight -> Row(Modifier.fillMaxSize()) {
      // The editor gets the share as its weight and the image the rest; a share of 0.7 gives the
      // image 0.3, and 0.5 splits evenly.
      Box(Modifier.weight(splitState.value)) {
        // The editor draws into the same context with the same options as this view.
        editorView.view.renderer(this@previewSplitContent, options)
      }
      Box(Modifier.weight(1 - splitState.value)) {
        SvgImageLoadingContent(svgImage)
      }
    }
    // The image fills the whole area and the editor is not drawn.
    PreviewSplitMode.PreviewOnly -> SvgImageLoadingContent(svgImage)
  }
}

/**
 * Centered text that fills the area, shown while the bytes are missing.
 */
@Composable
private fun NoriaContext.loadingPlaceholder() {
  Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
    UiText("Loading…")
  }
}
