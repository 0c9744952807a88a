/*
 * Declares an SVG split-view entity that holds a file address and nullable content bytes, plus a
 * worker that fills those bytes. The worker picks each entity whose bytes are still null and whose
 * address resolves to a file service. It streams the file's content and writes the bytes in a
 * change once a Content message arrives.
 */
package fleet.imageviewer.frontend

import fleet.api.FileAddress
import fleet.common.fs.fsService
import fleet.frontend.ui.components.SplitViewEntity
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull

interface SvgImageFileEntity : SplitViewEntity {
  var svgFileAddress : FileAddress

  var bytes: ByteArray?
}

fun ContributionScope.svgImageFileLoadingContentWorker() {
  worker("load svg image file content") {
    // Each entity is read once; its bytes stay null until a read succeeds.
    each<SvgImageFileEntity>().mapNotNull { svgImage ->
      if (svgImage.bytes == null) fsService(svgImage.svgFileAddress)?.let { Pair(svgImage, it) } else null
    }.launchOnEach { (svgImage, fsService) ->
      readContentWithProgress(fsService, svgImage.svgFileAddress.path).collect {
        if (it is LoadingMessage.Content) change { svgImage.bytes = it.content }
      }
    }
  }
}
