/*
 * Response shapes for the red packet detail, send and claim endpoints. Absent keys fall back to
 * the defaults: amounts to "0", counts to 0, and records and sender fields to null. Callers must
 * therefore handle a null records list apart from an empty one.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** message/red_packet/detail; amounts are decimal strings. */
@Serializable
data class RedPacket(
    val red_packet_id: String = "",
    val from_uid: String? = null,
    val from_name: String? = null,
    val greet: String = "",
    val all_count: Int = 0,
    val received_count: Int = 0,
    val all_amount: String = "0",
    val received_amount: String = "0",
    val records: List<RedRecord>? = null,
)

/**
 * One claim in RedPacket.records. receive_time stays the string received.
 */
@Serializable
data class RedRecord(
    val uid: String = "",
    val name: String? = null,
    val receive_time: String? = null,
    val amount: String = "0",
    val isBestLuck: Boolean = false,
)

/** message/red_packet/send */
@Serializable
data class RedPacketSendResponse(val red_packet_id: String = "")

/** message/red_packet/get: the amount this claim got. */
@Serializable
data class RedPacketReceiveResponse(val red_packet_id: String = "", val amount: String = "0")
