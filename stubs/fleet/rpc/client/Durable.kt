// Stand-in for the host IDE's RPC library (fleet.rpc), not the real library: local calls never lose
// their connection, so a durable block runs once.
package fleet.rpc.client

suspend fun <T> durable(body: suspend () -> T): T = body()
