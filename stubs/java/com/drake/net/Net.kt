// Replacement of the Net HTTP library's coroutine request: POST a path and get the converted body as Deferred.
package com.drake.net

import com.drake.net.request.BodyRequest
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/** Cancelled with the caller's scope; a failure reaches only await(), not the caller's scope. */
inline fun <reified M> CoroutineScope.Post(path: String, noinline block: (BodyRequest.() -> Unit)? = null): Deferred<M> {
    val job = SupervisorJob(coroutineContext[Job])
    return async(Dispatchers.IO + job) {
        BodyRequest().apply { setPath(path); setKType(typeOf<M>()); block?.invoke(this) }.execute<M>()
    }.also { job.complete() }
}
