/*
 * Collects relative endpoint paths for the account module: verification, password change, account
 * removal, shared config, uploads, app upgrade, user profile, wallet records, withdrawals, bank
 * cards and team data. Each is a compile-time string constant, and ImageUploadHelper compares
 * paths by value.
 */
package com.telrotro.shybase.net

/**
 * 我的模块相关接口路径。
 */
object MineApi {
    const val VERIFICATION_GET = "user/verification/get"
    const val VERIFICATION_SUBMIT = "user/verification/submit"
    const val MODIFY_PASSWORD = "user/modifyPassword"
    const val CANCEL_ACCOUNT = "user/destroy"
    const val RED_PACKET_RECORD = "user/finance/red_packet_record"

    const val CONFIG = "common/config"
    /**
     * ImageUploadHelper sends uploads on this path without compression, because it compresses only
     * for UPLOAD_IMAGE.
     */
    const val UPLOAD_ZIP = "common/upload/zip"
    /**
     * Changing this value also changes which uploads ImageUploadHelper compresses, since it checks
     * for this exact string.
     */
    const val UPLOAD_IMAGE = "common/upload/image"
    const val APP_UPGRADE = "home/getAppUpgrade"

    const val USER_INFO = "user/current"
    const val UPDATE_USERINFO = "user/update_user_info_ex"

    // 钱包相关
    const val WALLET = "user/finance/wallet"
    const val BALANCE_RECORD = "user/finance/balance_change_record"
    const val SCORE_RECORD = "user/finance/score_change_record"
    const val DEPOSIT_RECORD = "user/finance/deposit_change_record"
    const val ALLOWANCE_RECORD = "user/finance/allowance_record"
    const val SALARY_RECORD = "user/finance/salary_record"
    const val EQUITY_RECORD = "user/finance/equity_change_record"
    const val GET_TYPES = "user/finance/getTypes"
    const val SET_PAY_PASSWORD = "user/pay_password/set"
    const val WITHDRAW_RECORD = "user/finance/withdraw_record"
    const val WITHDRAW = "user/finance/withdraw"
    /**
     * Withdrawal accounts are handled by the bank_card endpoints for listing, adding, editing and
     * deleting.
     */
    const val WITHDRAWAL_ACCOUNT = "user/bank_card/getList"
    const val ADD_WITHDRAWAL = "user/bank_card/add"
    const val EDIT_WITHDRAWAL = "user/bank_card/edit"
    const val DELETE_WITHDRAWAL = "user/bank_card/delete"

    // 团队相关
    const val TEAM_INFO = "user/team/info"
    const val TEAM_MEMBERS = "user/team/members"
}
