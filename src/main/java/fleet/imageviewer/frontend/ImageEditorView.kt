/*
 * Opens image files in a dedicated viewer and draws their content. binaryImageView registers a
 * navigation rule that turns image file addresses into an image view location. It also registers a
 * view type whose Open handler opens the binary document and wraps it in an ImageFileEntity
 * created inside a kernel change. The handler then binds navigation, the action context, the tab
 * header and the renderer to that entity. imageView reads the entity's content: it shows the bytes
 * when loading succeeded, an error view when it failed, and a delayed progress indicator while the
 * content is still null.
 */
package fleet.imageviewer.frontend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.unit.dp

import fleet.api.IOError
import fleet.api.RpcResult
import fleet.api.errorOrNull
import fleet.api.extension
import fleet.api.name
import fleet.common.document.FileSize
import fleet.common.language.detectMediaType
import fleet.compose.theme.components.Delayed
import fleet.compose.theme.components.DeterminateProgress
import fleet.compose.theme.components.Image
import fleet.compose.theme.components.IndeterminateProgress
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.openBinaryDocument
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.RecentNavigationKey
import fleet.frontend.navigation.fileNavigationDispatcher
import fleet.frontend.navigation.viewType
import fleet.frontend.notifications.createErrorNotification
import fleet.frontend.ui.editor.distractionFreeModeView
import fleet.frontend.ui.layout.fileTabHeader
import fleet.frontend.ui.navigation.errorViewView
import fleet.frontend.util.fileError
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.common.api.ViewTypeId

import noria.NoriaContext
import noria.ui.withModifier

private val ImageViewTypeId = ViewTypeId<ImageViewLocation>("image")

fun ContributionScope.binaryImageView() {
  fileNavigationDispatcher(90) {
    // Only plain image media types without a known syntax are opened in the image viewer
    val isPicture = it.fileAddress?.let { fileAddress ->
      detectMediaType(fileAddress).any { mediaType ->
        mediaType.mainType == "image"  && mediaType.syntax == null
      }
    } ?: false
    // The dispatcher yields a location only for pictures and returns null for anything else; the
    // !! is reached only after the check above found a non-null fileAddress with an image media
    // type.
    if (isPicture) {
        ViewLocation(ImageViewTypeId, ImageViewLocation(fileAddress = it.fileAddress!!))
    }
    else null
  }

  viewType(ImageViewTypeId, ImageViewLocation.serializer()) {
      icon = IconKeys.FileTypes.image
      recentNavigationKey { RecentNavigationKey.Address(it.fileAddress) }
    Open { location ->
      val fileEntity = openBinaryDocument(location.fileAddress)
      // A new entity is created only when openBinaryDocument returned a document; a null here
      // leads to the error branch below.
      val imageEntity = fileEntity?.let {
        change {
          new(ImageFileEntity::class) {
            this.fileEntity = fileEntity
          }
        }
      }
      imageEntity?.let {
        View(imageEntity) {
          navigationSupport {
            // The view accepts navigation only to its own file address; any other address gets
            // null.
            if (it.fileAddress == imageEntity.fileEntity.fileAddress)
              Navigation {}
            else null
          }
          actionContext {
            // Actions run from this view see the displayed image as their single context file.
            put(FleetDataKeys.files, listOf(ContextFile(imageEntity.fileEntity.fileAddress, ContextFileType.File)))
          }
          currentLocation {
            ImageViewLocation(imageEntity.fileEntity.fileAddress)
          }
          header {
            this.displayName = imageEntity.fileEntity.fileAddress.name
            this.icon = IconKeys.FileTypes.image
              // The last argument is true only when loading failed with FileNotFound, so the tab
              // header can reflect a missing file.
              renderer { state, isPreview, closingPolicy ->
                  fileTabHeader(
                      imageEntity.fileEntity.fileAddress,
                      IconKeys.FileTypes.image,
                      closingPolicy,
                      state,
                      isPreview,
                      imageEntity.content?.errorOrNull() is IOError.FileNotFound
                  )
              }
          }
          Renderer {
            imageView(imageEntity)
          }
        }
      } ?: run {
        // When the binary document could not be opened, an error notification naming the path is
        // raised and Open returns null, so no view is created.
        change {
          createErrorNotification("Can't load binary file " + location.fileAddress.path.joinToString())
        }
        null
      }
    }
  }
}

@Composable
private fun NoriaContext.imageView(image : ImageFileEntity) {
  distractionFreeModeView {
    withModifier(Modifier
          .background(theme[ThemeKeys.editorBackground])
          .padding(20.dp)
          .focusTarget()) {
      val imageContent = image.content
      // Content has three states: Success carries the bytes, Failure carries the error, and null
      // means loading is still in progress.
      if (imageContent is RpcResult.Success) {
        showImageInCenter(imageContent.value, image)
      }
      else if (imageContent is RpcResult.Failure) {
        errorViewView(icon = IconKeys.EmptyState.error, text = fileError(imageContent.error) + "\n" + image.fileEntity.fileAddress.path.joinToString())
      }
      else if (imageContent == null) {
        Delayed {
          val progressBarModifier = Modifier.width(320.dp)
          // Vertical bias -0.2 places the progress box slightly above the vertical center, while
          // the horizontal bias of 0 centers it.
          Box(progressBarModifier, contentAlignment = BiasAlignment(0f, -0.2f)) {
            val loadedBytes = image.loadedBytes
            val totalBytes = image.totalBytes
            // A determinate bar is shown only when both byte counts are known; otherwise an
            // indeterminate bar is shown.
            if (loadedBytes != null && totalBytes != null) {
              Column {
                // The progress is a percentage, for example 512 loaded of 2048 total gives 0.25 ×
                // 100 = 25.
                DeterminateProgress(
                  progress = (loadedBytes.toFloat() / totalBytes) * 100,
                  barHeight = 4.dp
                )
                Spacer(Modifier.height(8.dp))
                UiText(
                  text = "${FileSize(loadedBytes)} of ${FileSize(totalBytes)}",
                  color = theme[ThemeKeys.textDimmed],
                  style = NoriaParagraphStyle.centered
                )
              }
            } else {
              IndeterminateProgress(4.dp)
            }
          }
        }
      }
    }
  }
}

@Composable
private fun NoriaContext.showImageInCenter(pictureBytes: ByteArray, imageFileEntity : ImageFileEntity) {
  Box(Modifier.fillMaxSize(), Alignment.Center) {
    // The file extension is passed along with the raw bytes to Image.
    Image(pictureBytes, imageFileEntity.fileEntity.fileAddress.extension)
  }
}
