/*
 * Plain public fields with no logic; until assigned, the strings are null and duration is 0.
 */
package io.openim.android.ouicore.entity;

/** A call record (custom message 901): duration in seconds, type audio/video, state and its text. */
public class CallRecordPayload {
    public String roomID;
    public long duration;
    public String type;
    public String state;
    public String msg;
}
