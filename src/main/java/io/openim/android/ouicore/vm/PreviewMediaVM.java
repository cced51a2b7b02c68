/*
 * Holds the media item a preview screen shows. preview replaces it, and only the message id is
 * fixed at construction.
 */
package io.openim.android.ouicore.vm;

/** The image or video a preview screen shows. */
public class PreviewMediaVM {
    public MediaData mediaData;

    public void preview(MediaData data) {
        mediaData = data;
    }

    public static class MediaData {
        public final String msgId;
        public boolean isVideo;
        public String mediaUrl;
        public String thumbnail;

        public MediaData(String msgId) {
            this.msgId = msgId;
        }
    }
}
