package fleet.imageviewer.frontend

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin

/**
 * The plug-in's start, which the host calls: the entity schemas first, then the views and workers.
 */
class ImageViewerPlugin : Plugin {
  override fun ContributionScope.load() {
    registerSchema(ImageFileEntityGeneratedRegistrar)
    registerSchema(SvgImageFileEntityGeneratedRegistrar)
    binaryImageView()
    imageFileLoadingContentWorker()
    svgImageView()
    svgImageFileLoadingContentWorker()
  }
}
