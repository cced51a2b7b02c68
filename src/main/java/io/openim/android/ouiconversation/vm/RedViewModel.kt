/*
 * Issues red-packet network requests for a conversation screen and hands results to observers
 * through LiveData or callbacks. Sending posts the packet fields and stores the response in the
 * sendRedPacket LiveData. Details arrive either in a fresh LiveData per call or in the shared
 * redPacketDetail, and both paths go through one private fetch helper, so their request bodies
 * match. Receiving reports failures to the caller as a message string. All requests run inside
 * launch coroutines from BaseViewModel, so results arrive after the calling function has returned.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.telrotro.shybase.R
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.model.RedPacketSendResponse
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

class RedViewModel : BaseViewModel() {

    /**
     * Written only when the send request's await returns, and each later send replaces the
     * previous value.
     */
    var sendRedPacket = MutableLiveData<RedPacketSendResponse>()

    /**
     * Every observer shares this one instance, so consecutive redPacketDetail calls overwrite one
     * another's results.
     */
    var redPacketDetail = MutableLiveData<RedPacket>()

    /**
     * 发布红包
     */
    fun sendRedPacket(
        channel_id: String,
        channel_type: Int,
        type: Int,
        all_amount: BigDecimal = BigDecimal.ZERO,
        all_count: Int,
        from_uid: String,
        from_name: String = "",
        to_uid: String = "",
        to_name: String = "",
        greet: String,
        red_packet_type: Int = 1,
    ) {
        launch {
            // Fall back to the logged-in user when no sender id is given
            val resolvedFromUid = from_uid.trim().ifEmpty {
                BaseApp.inst().loginUserId()?.trim().orEmpty()
            }
            sendRedPacket.value = Post<RedPacketSendResponse>("message/red_packet/send") {
                // all_amount is converted to Double for the JSON body, so the default ZERO is sent
                // as 0.0.
                json(
                    "channel_id" to channel_id,
                    "channel_type" to channel_type,
                    "type" to type,
                    "red_packet_type" to red_packet_type,
                    "all_amount" to all_amount.toDouble(),
                    "all_count" to all_count,
                    "from_uid" to resolvedFromUid,
                    "from_name" to from_name,
                    "to_uid" to to_uid,
                    "to_name" to to_name,
                    "greet" to greet
                )
            }.await()
        }
    }

    /**
     * 获取红包详情
     */
    fun redPacketDetailLiveData(red_packet_id: String, page: Int = 1, limit: Int = RED_PACKET_DETAIL_PAGE_SIZE): MutableLiveData<RedPacket> {

        // A new instance per call means each caller sees only the result of its own request.
        val mutableLiveData = MutableLiveData<RedPacket>()

        launch(false) {
            mutableLiveData.value = fetchRedPacketDetail(red_packet_id, page, limit)
        }

        return mutableLiveData
    }

    fun redPacketDetail(red_packet_id: String, page: Int = 1, limit: Int = RED_PACKET_DETAIL_PAGE_SIZE) {
        launch(false) {
            redPacketDetail.value = fetchRedPacketDetail(red_packet_id, page, limit)
        }
    }

    /**
     * Page and limit pass through unchanged; when callers omit them they default to 1 and
     * RED_PACKET_DETAIL_PAGE_SIZE.
     */
    private suspend fun CoroutineScope.fetchRedPacketDetail(red_packet_id: String, page: Int, limit: Int): RedPacket {
        return Post<RedPacket>("message/red_packet/detail") {
            json(
                "red_packet_id" to red_packet_id,
                "page" to page,
                "limit" to limit,
            )
        }.await()
    }

    fun getRedPacket(
        red_packet_id: String,
        onSuccess: (RedPacketReceiveResponse) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Passes the exception message to onFailure, or the localized unknown-error string when
        // the message is null.
        launch(error = {
            onFailure(it.message ?: BaseApp.inst().getString(R.string.error_unknown))
        }) {
            getRedPacketBody(onSuccess, red_packet_id)
        }
    }

    companion object {
        /**
         * Twenty entries per detail page unless a caller passes its own limit.
         */
        const val RED_PACKET_DETAIL_PAGE_SIZE = 20
    }
}
