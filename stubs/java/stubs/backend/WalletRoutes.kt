// Routes of the backend replacement for the wallet: balances from the user's profile, record pages and real-name verification
// from stubs/backend-seed-wallet.json, and the withdrawal accounts a user binds (kept in memory).
package stubs.backend

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class WalletRoutes : Backend.Routes {
    private val accounts = ConcurrentHashMap<String, MutableList<JsonObject>>()

    override fun install(backend: Backend) {
        val seed = Json.parseToJsonElement(File("stubs/backend-seed-wallet.json").readText()).jsonObject
        fun uid(c: Backend.Call) = backend.userOf(c.token).getValue("userID").jsonPrimitive.content
        backend.routes["user/finance/wallet"] = { c ->
            val p = backend.userOf(c.token).getValue("profile").jsonObject
            JsonObject(mapOf("account" to p.getValue("balance"), "equityBalance" to p.getValue("equity_balance"),
                "depositBalance" to p.getValue("deposit_balance"), "score" to p.getValue("score")))
        }
        for (path in RECORDS) backend.routes[path] = { c ->
            val all = seed.getValue("records").jsonObject[uid(c)]?.jsonObject?.get(path)?.jsonArray.orEmpty()
            JsonObject(mapOf("list" to JsonArray(all.page(c)), "total" to JsonPrimitive(all.size)))
        }
        backend.routes["user/verification/get"] = { c ->
            JsonObject(mapOf("verification" to (seed.getValue("verification").jsonObject[uid(c)] ?: JsonNull)))
        }
        backend.routes["user/bank_card/add"] = { c ->
            val list = accounts.getOrPut(uid(c)) { CopyOnWriteArrayList() }
            val id = JsonPrimitive(list.size + 1)
            list += JsonObject(c.body + ("id" to id))
            JsonObject(mapOf("id" to id))
        }
        backend.routes["user/bank_card/getList"] = { c -> JsonArray(accounts[uid(c)].orEmpty()) }
    }

    companion object {
        private val RECORDS = listOf(
            "user/finance/salary_record", "user/finance/allowance_record", "user/finance/score_change_record",
            "user/finance/balance_change_record", "user/finance/deposit_change_record", "user/finance/equity_change_record",
        )
    }
}
