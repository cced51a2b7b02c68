/*
 * Posts the red packet id as JSON to message/red_packet/get, waits for the parsed
 * RedPacketReceiveResponse and passes it to onSuccess. A failed request surfaces from await rather
 * than through the callback.
 */
package io.openim.android.ouiconversation.vm

import com.drake.net.Post
import com.telrotro.shybase.model.RedPacketReceiveResponse
import kotlinx.coroutines.CoroutineScope

/** Claims (opens) red packet [red_packet_id]: POST message/red_packet/get, the claimed share goes to [onSuccess]. */
suspend fun CoroutineScope.getRedPacketBody(onSuccess: (RedPacketReceiveResponse) -> Unit, red_packet_id: String) {
    onSuccess(Post<RedPacketReceiveResponse>("message/red_packet/get") { json("red_packet_id" to red_packet_id) }.await())
}
