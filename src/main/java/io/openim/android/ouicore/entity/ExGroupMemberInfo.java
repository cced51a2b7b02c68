/*
 * Plain fields; readers should check key first, because a marked tile leaves groupMembersInfo
 * null.
 */
package io.openim.android.ouicore.entity;

import io.openim.android.sdk.models.GroupMembersInfo;

/** A member row, or a tile marked by key (e.g. "add", "del") with no member. */
public class ExGroupMemberInfo {
    public GroupMembersInfo groupMembersInfo;
    public String key;
}
