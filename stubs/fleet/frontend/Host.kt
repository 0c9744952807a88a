// Stand-in for the host IDE that loads the plug-in, not the real program: it hands the plug-in's
// start its contribution scope, runs the workers, and opens files through the dispatchers and view
// types, or through the navigation support of a view that is open already.
package fleet.frontend

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.frontend.layout.watchDocuments
import fleet.frontend.navigation.Dispatcher
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.ui.components.SplitViewEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.Worker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Host(private val scope: CoroutineScope) : ContributionScope {
  private val contributions = mutableListOf<Any>()
  val views = mutableStateListOf<View<*>>()
  var selected by mutableStateOf(0)

  init {
    for (property in listOf(SplitViewEntity::editorView, SplitViewEntity::splitModeEntity, SplitViewEntity::splitModeInPreviewEntity)) {
      Db.declare(property, "SplitViewEntity/${property.name}")
    }
    scope.launch { watchDocuments() }
  }

  override fun registerSchema(registrar: SchemaRegistrar) = Db.register(registrar)

  override fun contribute(contribution: Any) {
    contributions += contribution
  }

  fun start(plugin: Plugin) {
    with(plugin) { load() }
    contributions.filterIsInstance<Worker>().forEach { scope.launch(block = it.body) }
  }

  @Suppress("UNCHECKED_CAST")
  suspend fun navigate(parameters: NavigationParameters): View<*>? {
    for ((index, view) in views.withIndex()) {
      val navigation = view.navigationSupport(parameters) ?: continue
      navigation.navigate()
      selected = index
      return view
    }
    val location = contributions.filterIsInstance<Dispatcher>().sortedByDescending { it.priority }
      .firstNotNullOfOrNull { it.dispatch(parameters) } ?: return null
    val viewType = contributions.filterIsInstance<ViewTypeBuilder<*>>().first { it.id == location.typeId } as ViewTypeBuilder<Any?>
    return viewType.open(location.location, parameters)?.also {
      views += it
      selected = views.lastIndex
    }
  }
}
