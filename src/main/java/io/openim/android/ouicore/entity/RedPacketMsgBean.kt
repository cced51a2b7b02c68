/*
 * Holds red-packet message fields with defaults for absent values; isBondPacket counts a packet as
 * bond when bizType is "bond" in any letter case or either type field equals 2.
 */
package io.openim.android.ouicore.entity

data class RedPacketMsgBean(
    val allAmount: Float = 0F,
    val allCount: Int = 0,
    val customType: Int = 0,
    val fromName: String = "",
    val greet: String = "",
    val redPacketID: String = "",
    val type: Int = 0,
    val redPacketType: Int = 0,
    val red_packet_type: Int = 0,
    val bizType: String = "red",
) {
    fun isBondPacket(): Boolean {
        return bizType.equals("bond", ignoreCase = true)
            || redPacketType == 2
            || red_packet_type == 2
    }
}
