// Stand-in for the host IDE's RPC library (fleet.rpc), not the real library: bytes compared by content.
package fleet.rpc.core

class Blob(val bytes: ByteArray) {
  override fun equals(other: Any?) = other is Blob && bytes.contentEquals(other.bytes)
  override fun hashCode() = bytes.contentHashCode()
}
