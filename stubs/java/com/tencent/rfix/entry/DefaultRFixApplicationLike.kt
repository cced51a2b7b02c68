// Stand-in for the RFix hot-fix service's application hook.
package com.tencent.rfix.entry

import android.app.Application

class DefaultRFixApplicationLike(val application: Application) {
    companion object {
        fun createApplicationLike(application: Application) = DefaultRFixApplicationLike(application)
    }
}
