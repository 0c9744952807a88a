package fleet.imageviewer.frontend

import fleet.api.FileAddress
import fleet.frontend.ui.components.SplitViewEntity

interface SvgImageFileEntity : SplitViewEntity {
  var svgFileAddress : FileAddress

  /**
   * May be null, so readers must handle an entity without bytes.
   */
  var bytes: ByteArray?
}
