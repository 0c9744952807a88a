// Stand-in for the host IDE's utilities (fleet.util), not the real library: both ends of one channel
// of file chunks, the end that the file service sends to and the end that the caller reads.
package fleet.util.channels

import fleet.api.IOError
import fleet.api.RpcResult
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

fun channels(): Pair<SendChannel<RpcResult<Blob, IOError>>, ReceiveChannel<RpcResult<Blob, IOError>>> =
  Channel<RpcResult<Blob, IOError>>(Channel.BUFFERED).let { it to it }
