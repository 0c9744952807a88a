// Stand-in for the host IDE's frontend (fleet.frontend.core), not the real library.
package fleet.frontend.core

const val frontendDbStorageKey = "frontend"
