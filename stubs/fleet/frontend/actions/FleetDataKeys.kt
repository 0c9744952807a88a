// Stand-in for the host IDE's actions (fleet.frontend.actions), not the real library.
package fleet.frontend.actions

object FleetDataKeys {
  const val files = "files"
}
