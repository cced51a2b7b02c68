// Stand-in of the OpenIM client SDK (in-memory, no network): image content of a message.
package io.openim.android.sdk.models;

public class PictureElem {
    private String sourcePath;
    private PictureInfo sourcePicture, bigPicture, snapshotPicture;

    public void setSourcePath(String sourcePath) { this.sourcePath = sourcePath; }
    public PictureInfo getSourcePicture() { return sourcePicture; }
    public void setSourcePicture(PictureInfo sourcePicture) { this.sourcePicture = sourcePicture; }
    public void setBigPicture(PictureInfo bigPicture) { this.bigPicture = bigPicture; }
    public void setSnapshotPicture(PictureInfo snapshotPicture) { this.snapshotPicture = snapshotPicture; }
}
