/*
 * Response shapes for the team info and member pages. Every field defaults, so a count the server
 * leaves out reads 0 and cannot be told from a real zero.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** user/team/info: the invite code and invite counts (either name of a count may be filled). */
@Serializable
data class TeamInfo(
    val inviteCode: String = "",
    val shortNo: String = "",
    val level1Count: Int = 0,
    val levelOneCount: Int = 0,
    val level2Count: Int = 0,
    val levelTwoCount: Int = 0,
    val totalInviteCount: Int = 0,
    val inviteTotal: Int = 0,
    val todayNewCount: Int = 0,
    val todayNew: Int = 0,
)

/** One page of user/team/members; [total] counts all members of the level. */
@Serializable
data class TeamMemberPage(val list: List<TeamMemberItem> = emptyList(), val total: Int = 0)

/**
 * A member row. registerTime and inviteTime stay the strings received, beside the numeric
 * createdAt.
 */
@Serializable
data class TeamMemberItem(
    val phone: String = "",
    val nickname: String = "",
    val registerTime: String = "",
    val inviteTime: String = "",
    val createdAt: Long = 0L,
)
