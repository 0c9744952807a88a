// Stand-in for the host IDE's navigation (fleet.frontend.navigation), not the real library: file
// dispatchers, view types and the views they open, and the host's text editor view.
package fleet.frontend.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.api.file
import fleet.api.name
import fleet.compose.theme.components.UiText
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.icons.IconKey
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.editor.EditorSettings
import fleet.frontend.ui.layout.fileTabHeader
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import noria.NoriaContext

data class NavigationParameters(val fileAddress: FileAddress?, val line: Int? = null)

class Navigation(val navigate: suspend () -> Unit)

enum class ContextFileType { File }

data class ContextFile(val fileAddress: FileAddress, val type: ContextFileType)

sealed interface RecentNavigationKey {
  data class Address(val fileAddress: FileAddress) : RecentNavigationKey
}

@Serializable
data class EditorLocation(val fileAddress: FileAddress, val line: Int) {
  companion object {
    fun fromNavigationParameters(parameters: NavigationParameters): EditorLocation? =
      parameters.fileAddress?.let { fileAddress -> parameters.line?.let { EditorLocation(fileAddress, it) } }
  }
}

data class RenderOptions(val isPreview: Boolean)

data class TabState(val selected: Boolean)

class ClosingPolicy

class Header {
  var displayName = ""
  var icon: IconKey? = null
  var renderer: @Composable NoriaContext.(TabState, Boolean, ClosingPolicy) -> Unit = { _, _, _ -> }
    private set

  fun renderer(render: @Composable NoriaContext.(TabState, Boolean, ClosingPolicy) -> Unit) {
    renderer = render
  }
}

class View<T>(val entity: Entity) {
  var navigationSupport: (NavigationParameters) -> Navigation? = { null }
    private set
  var actionContext: MutableMap<String, Any?>.() -> Unit = {}
    private set
  lateinit var currentLocation: () -> T
    private set
  var persistentLocation: (() -> T)? = null
    private set
  var closingPolicy = ClosingPolicy()
    private set
  var statusBar: @Composable NoriaContext.() -> Unit = {}
    private set
  var header: Header.() -> Unit = {}
    private set
  lateinit var renderer: @Composable NoriaContext.(RenderOptions) -> Unit
    private set

  fun navigationSupport(handler: (NavigationParameters) -> Navigation?) { navigationSupport = handler }
  fun actionContext(builder: MutableMap<String, Any?>.() -> Unit) { actionContext = builder }
  fun currentLocation(provider: () -> T) { currentLocation = provider }
  fun persistentLocation(provider: () -> T) { persistentLocation = provider }
  fun closingPolicy(policy: ClosingPolicy) { closingPolicy = policy }
  fun statusBar(bar: @Composable NoriaContext.() -> Unit) { statusBar = bar }
  fun header(builder: Header.() -> Unit) { header = builder }
  fun Renderer(render: @Composable NoriaContext.(RenderOptions) -> Unit) { renderer = render }
}

class ViewEntity<T>(val view: View<T>, val editorLayout: EditorLayoutEntity?)

class Dispatcher(val priority: Int, val dispatch: (NavigationParameters) -> ViewLocation<*>?)

class ViewTypeBuilder<T>(val id: ViewTypeId<T>) {
  var icon: IconKey? = null
  var recentNavigationKey: ((T) -> RecentNavigationKey)? = null
    private set
  var open: suspend (T, NavigationParameters) -> View<T>? = { _, _ -> null }
    private set

  fun recentNavigationKey(key: (T) -> RecentNavigationKey) { recentNavigationKey = key }

  fun Open(opener: suspend (T) -> View<T>?) {
    open = { location, _ -> opener(location) }
  }

  // The view is opened over the host's text editor, at the editor location of the request.
  fun editorView(opener: suspend (ViewEntity<EditorLocation>, T, EditorLocation) -> View<T>) {
    open = { location, parameters ->
      EditorLocation.fromNavigationParameters(parameters)?.let { opener(textEditorView(it), location, it) }
    }
  }

  fun View(entity: Entity, build: View<T>.() -> Unit): View<T> = fleet.frontend.navigation.View<T>(entity).apply(build)
}

fun ContributionScope.fileNavigationDispatcher(priority: Int, dispatch: (NavigationParameters) -> ViewLocation<*>?) =
  contribute(Dispatcher(priority, dispatch))

fun <T> ContributionScope.viewType(id: ViewTypeId<T>, serializer: KSerializer<T>, build: ViewTypeBuilder<T>.() -> Unit) =
  contribute(ViewTypeBuilder(id).apply(build))

// The host's text editor, plain: it shows the file's text, and its caret is the line of the last
// location that it was sent to.
private suspend fun textEditorView(location: EditorLocation): ViewEntity<EditorLocation> {
  val layout = change { new(EditorLayoutEntity::class) { editorSettings = EditorSettings() } }
  val text = location.fileAddress.file.takeIf { it.isFile }?.readText().orEmpty()
  val caret = mutableStateOf(location)
  val view = View<EditorLocation>(layout).apply {
    navigationSupport { parameters ->
      EditorLocation.fromNavigationParameters(parameters)?.takeIf { it.fileAddress == location.fileAddress }
        ?.let { Navigation { caret.value = it } }
    }
    currentLocation { caret.value }
    header {
      displayName = location.fileAddress.name
      icon = IconKeys.FileTypes.text
      renderer { state, isPreview, closingPolicy ->
        fileTabHeader(location.fileAddress, IconKeys.FileTypes.text, closingPolicy, state, isPreview, false)
      }
    }
    statusBar { UiText("Line ${caret.value.line + 1}") }
    Renderer { UiText(text) }
  }
  return ViewEntity(view, layout)
}
