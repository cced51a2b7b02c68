/*
 * Process-wide event bus. post emits into one shared flow, and observeForever collects only
 * instances of clazz in the given scope until that scope is cancelled.
 */
package com.telrotro.shybase.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

enum class FlowType { UserInfoUpdate }

data class FlowBean(val event: FlowType)

/** App-wide event bus over a shared flow. */
object FlowEvent {
    /**
     * Has no replay, so a collector misses events posted before it started.
     */
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    suspend fun post(event: Any) = events.emit(event)

    fun <T : Any> observeForever(scope: CoroutineScope, clazz: Class<T>, block: (T) -> Unit) {
        scope.launch { events.filterIsInstance(clazz.kotlin).collect { block(it) } }
    }
}
