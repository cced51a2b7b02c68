/*
 * Plain public fields with no logic: the task's id and its total_count.
 */
package io.openim.android.ouicore.entity;

/** Answer of friend/broadcast: the created task. */
public class FriendBroadcastResponse {
    public String task_id;
    public int total_count;
}
