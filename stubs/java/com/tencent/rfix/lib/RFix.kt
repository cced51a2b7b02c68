// Stand-in for the RFix hot-fix service: takes its parameters and applies no patch.
package com.tencent.rfix.lib

import com.tencent.rfix.entry.DefaultRFixApplicationLike

class RFixParams(val appId: String, val appKey: String) {
    /**
     * These setters discard their values here.
     */
    fun setDeviceManufacturer(value: String?) = this
    fun setDeviceModel(value: String?) = this
    fun setUserId(value: String?) = this
}

object RFixInitializer {
    fun initialize(applicationLike: DefaultRFixApplicationLike, params: RFixParams) {}
}
