// Replacement of the app's REST backend, red packets: message/red_packet/send, get (claim) and detail. Each packet is kept
// with its shares (equal, or random for a lucky packet); a send takes its amount from the sender's balance, a claim adds
// the next share to the claimer's.
package stubs.backend

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class RedPacketRoutes : Backend.Routes {
    private class Claim(val uid: String, val name: String, val time: String, val amount: BigDecimal)
    private class Packet(val id: String, val fromUid: String, val fromName: String, val lucky: Boolean, val total: BigDecimal,
                         val shares: List<BigDecimal>, val claims: MutableList<Claim> = mutableListOf())

    private val packets = ConcurrentHashMap<String, Packet>()
    private lateinit var b: Backend

    override fun install(backend: Backend) {
        b = backend
        b.routes["message/red_packet/send"] = { c -> send(c) }
        b.routes["message/red_packet/get"] = { c -> synchronized(this) { claim(c) } }
        b.routes["message/red_packet/detail"] = { c -> detail(c) }
    }

    private fun send(c: Backend.Call): JsonElement {
        val user = b.userOf(c.token)
        val total = c.str("all_amount")?.toBigDecimalOrNull()?.setScale(2, BigDecimal.ROUND_DOWN) ?: BigDecimal.ZERO
        val count = c.str("all_count")?.toIntOrNull() ?: 0
        if (count <= 0 || total.movePointRight(2).toLong() < count) throw Backend.Fail(BAD_AMOUNT, "amount or count invalid")
        synchronized(this) {
            val balance = user.balance()
            if (balance < total) throw Backend.Fail(NO_BALANCE, "insufficient balance")
            user.setBalance(balance - total)
        }
        val lucky = c.str("type") == "3"
        val id = UUID.randomUUID().toString()
        packets[id] = Packet(id, user.str("userID"), c.str("from_name")?.ifEmpty { null } ?: user.str("nickname"), lucky,
            total, split(total.movePointRight(2).toLong(), count, lucky).map { BigDecimal.valueOf(it, 2) })
        return buildJsonObject { put("red_packet_id", id) }
    }

    /** [cents] in [count] shares of at least one cent: equal (the last takes the rest) or cut at random points. */
    private fun split(cents: Long, count: Int, lucky: Boolean): List<Long> {
        if (!lucky) return List(count) { if (it < count - 1) cents / count else cents - cents / count * (count - 1) }
        val cuts = (List(count - 1) { Random.nextLong(0, cents - count + 1) } + 0L + (cents - count)).sorted()
        return cuts.zipWithNext { a, z -> z - a + 1 }
    }

    private fun claim(c: Backend.Call): JsonElement {
        val user = b.userOf(c.token)
        val p = packet(c)
        if (p.claims.any { it.uid == user.str("userID") }) throw Backend.Fail(CLAIMED, "already claimed")
        if (p.claims.size == p.shares.size) throw Backend.Fail(ALL_CLAIMED, "all claimed")
        val share = p.shares[p.claims.size]
        p.claims += Claim(user.str("userID"), user.str("nickname"), SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()), share)
        user.setBalance(user.balance() + share)
        return buildJsonObject { put("red_packet_id", p.id); put("amount", share.toPlainString()) }
    }

    private fun detail(c: Backend.Call): JsonElement {
        val p = packet(c)
        val page = c.str("page")?.toIntOrNull() ?: 1
        val limit = c.str("limit")?.toIntOrNull() ?: 20
        val best = p.claims.takeIf { p.lucky && it.size == p.shares.size }?.maxByOrNull { it.amount }
        return buildJsonObject {
            put("red_packet_id", p.id); put("from_uid", p.fromUid); put("from_name", p.fromName)
            put("all_count", p.shares.size); put("received_count", p.claims.size)
            put("all_amount", p.total.toPlainString())
            put("received_amount", p.claims.fold(BigDecimal.ZERO.setScale(2)) { s, x -> s + x.amount }.toPlainString())
            put("records", buildJsonArray {
                p.claims.drop((page - 1) * limit).take(limit).forEach { r ->
                    add(buildJsonObject {
                        put("uid", r.uid); put("name", r.name); put("receive_time", r.time)
                        put("amount", r.amount.toPlainString()); put("isBestLuck", r === best)
                    })
                }
            })
        }
    }

    private fun packet(c: Backend.Call) = packets[c.str("red_packet_id")] ?: throw Backend.Fail(NOT_FOUND, "red packet not found")

    private fun MutableMap<String, JsonElement>.str(key: String) = (this[key] as JsonPrimitive).content
    private fun MutableMap<String, JsonElement>.balance() =
        (getValue("profile").jsonObject["balance"] as JsonPrimitive).content.toBigDecimal().setScale(2)
    private fun MutableMap<String, JsonElement>.setBalance(v: BigDecimal) {
        this["profile"] = JsonObject(getValue("profile").jsonObject + ("balance" to JsonPrimitive(v)))
    }

    companion object {
        const val BAD_AMOUNT = 30001; const val NO_BALANCE = 30002; const val NOT_FOUND = 30003
        const val CLAIMED = 30004; const val ALL_CLAIMED = 30005
    }
}
