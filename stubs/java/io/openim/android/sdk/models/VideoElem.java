// Stand-in of the OpenIM client SDK (in-memory, no network): video content of a message (duration in seconds).
package io.openim.android.sdk.models;

public class VideoElem {
    private String videoPath, videoUUID, videoUrl, videoType, snapshotPath, snapshotUUID, snapshotUrl;
    private long videoSize, duration, snapshotSize;
    private int snapshotWidth, snapshotHeight;

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getVideoUUID() { return videoUUID; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public long getVideoSize() { return videoSize; }
    public void setVideoSize(long videoSize) { this.videoSize = videoSize; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setSnapshotPath(String snapshotPath) { this.snapshotPath = snapshotPath; }
    public String getSnapshotUUID() { return snapshotUUID; }
    public String getSnapshotUrl() { return snapshotUrl; }
    public void setSnapshotUrl(String snapshotUrl) { this.snapshotUrl = snapshotUrl; }
    public long getSnapshotSize() { return snapshotSize; }
    public void setSnapshotSize(long snapshotSize) { this.snapshotSize = snapshotSize; }
    public int getSnapshotWidth() { return snapshotWidth; }
    public void setSnapshotWidth(int snapshotWidth) { this.snapshotWidth = snapshotWidth; }
    public int getSnapshotHeight() { return snapshotHeight; }
    public void setSnapshotHeight(int snapshotHeight) { this.snapshotHeight = snapshotHeight; }
}
