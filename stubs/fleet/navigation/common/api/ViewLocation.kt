// Stand-in for the host IDE's navigation (fleet.navigation), not the real library: a location that
// names the view type that opens it.
package fleet.navigation.common.api

data class ViewTypeId<T>(val id: String)

data class ViewLocation<T>(val typeId: ViewTypeId<T>, val location: T)
