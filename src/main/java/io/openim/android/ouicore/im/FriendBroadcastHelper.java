/*
 * Builds the content maps for each friend-broadcast message kind (text, picture, file, video,
 * custom/link) and submits one to the server with its contentType and optional recipient list.
 * Callers first build content with one of the *Content helpers, turning upload results into a
 * PictureInfo via pictureInfoFromUpload when needed, then pass it to submit. Submission runs
 * through the app's Retrofit/Rx stack with N.IOMain(), and results reach a SubmitCallback.
 * contentTypeLabel maps the same content-type numbers back to labels for display.
 */
package io.openim.android.ouicore.im;

import android.content.Context;
import android.text.TextUtils;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.api.OneselfService;
import io.openim.android.ouicore.entity.FriendBroadcastResponse;
import io.openim.android.ouicore.net.RXRetrofit.N;
import io.openim.android.ouicore.net.RXRetrofit.NetObserver;
import io.openim.android.ouicore.net.RXRetrofit.Parameter;
import io.openim.android.ouicore.net.bage.GsonHel;
import io.openim.android.ouicore.utils.AppEndpoints;
import io.openim.android.sdk.models.PictureInfo;
import io.openim.android.sdk.models.VideoElem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds contentType / content maps for friend broadcast and submits them.
 */
public final class FriendBroadcastHelper {
    /**
     * Receives the result of submit; onSuccess gets a non-null response and onFailure a non-null
     * throwable, including for local argument errors.
     */
    public interface SubmitCallback {
        void onSuccess(FriendBroadcastResponse response);

        void onFailure(Throwable throwable);
    }

    private FriendBroadcastHelper() {
    }

    public static Map<String, Object> textContent(String message) {
        Map<String, Object> content = new HashMap<>();
        content.put("content", message);
        return content;
    }

    /**
     * One map instance fills the source, big and snapshot picture slots, so all three describe the
     * same uploaded image.
     */
    public static Map<String, Object> pictureContent(PictureInfo pictureInfo) {
        Map<String, Object> content = new HashMap<>();
        content.put("sourcePath", "");
        Map<String, Object> pic = pictureInfoMap(pictureInfo);
        content.put("sourcePicture", pic);
        content.put("bigPicture", pic);
        content.put("snapshotPicture", pic);
        return content;
    }

    /**
     * fileType is derived from the name's extension, e.g. "report.pdf" → "pdf".
     */
    public static Map<String, Object> fileContent(String sourceUrl, String fileName, long fileSize) {
        Map<String, Object> content = new HashMap<>();
        content.put("filePath", "");
        content.put("uuid", "");
        content.put("sourceUrl", sourceUrl);
        content.put("fileName", fileName);
        content.put("fileSize", fileSize);
        content.put("fileType", fileExtension(fileName));
        return content;
    }

    /**
     * String fields are passed through nullToEmpty, so null SDK values are serialized as "" rather
     * than left out or sent as null.
     */
    public static Map<String, Object> videoContent(VideoElem videoElem) {
        Map<String, Object> content = new HashMap<>();
        content.put("videoPath", "");
        content.put("videoUUID", nullToEmpty(videoElem.getVideoUUID()));
        content.put("videoUrl", nullToEmpty(videoElem.getVideoUrl()));
        content.put("videoType", nullToEmpty(videoElem.getVideoType()));
        content.put("videoSize", videoElem.getVideoSize());
        content.put("duration", videoElem.getDuration());
        content.put("snapshotPath", "");
        content.put("snapshotUUID", nullToEmpty(videoElem.getSnapshotUUID()));
        content.put("snapshotSize", videoElem.getSnapshotSize());
        content.put("snapshotUrl", nullToEmpty(videoElem.getSnapshotUrl()));
        content.put("snapshotWidth", videoElem.getSnapshotWidth());
        content.put("snapshotHeight", videoElem.getSnapshotHeight());
        return content;
    }

    /**
     * Wraps url and title as a JSON string inside a custom-content map; an empty description is
     * replaced with a fixed default label.
     */
    public static Map<String, Object> linkContent(String url, String title, String description) {
        Map<String, Object> linkData = new HashMap<>();
        linkData.put("url", url);
        linkData.put("title", title);
        return customContent(
                GsonHel.toJson(linkData),
                TextUtils.isEmpty(description) ? "链接消息" : description,
                "");
    }

    public static Map<String, Object> customContent(String data, String description, String extension) {
        Map<String, Object> content = new HashMap<>();
        content.put("data", data);
        content.put("description", description);
        content.put("extension", extension);
        return content;
    }

    /**
     * Builds a PictureInfo with an empty uuid whose url comes from resolveUploadUrl.
     */
    public static PictureInfo pictureInfoFromUpload(String objectName, String fullObjectUrl, long size, int width, int height,
                                                    String picType) {
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setUuid("");
        pictureInfo.setType(picType);
        pictureInfo.setSize(size);
        pictureInfo.setWidth(width);
        pictureInfo.setHeight(height);
        pictureInfo.setUrl(resolveUploadUrl(objectName, fullObjectUrl));
        return pictureInfo;
    }

    /**
     * Prefers a full http(s) URL; falls back to AppEndpoints.resolveObjectUrl.
     */
    public static String resolveUploadUrl(String objectName, String fullObjectUrl) {
        if (!TextUtils.isEmpty(fullObjectUrl)
                && (fullObjectUrl.startsWith("http://") || fullObjectUrl.startsWith("https://"))) {
            return fullObjectUrl;
        }
        return AppEndpoints.resolveObjectUrl(objectName);
    }

    /**
     * Unless isAll is set, the recipient list must hold 1 to 100 ids; otherwise the callback fails
     * at once and no request is made.
     */
    public static void submit(Context context, int contentType, Map<String, Object> content, List<String> userIds,
                              boolean isAll, final SubmitCallback callback) {
        if (!isAll && userIds != null && userIds.size() > 100) {
            callback.onFailure(new IllegalArgumentException("too many uids"));
            return;
        }
        if (!isAll && (userIds == null || userIds.isEmpty())) {
            callback.onFailure(new IllegalArgumentException("empty uids"));
            return;
        }
        Parameter parameter = new Parameter()
                .add("contentType", contentType)
                .add("content", content);
        // With isAll the uid field is left out entirely; when isAll is false the list is already
        // known to be non-empty here.
        if (!isAll && userIds != null && !userIds.isEmpty()) {
            parameter.add("uid", userIds);
        }
        N.API(OneselfService.class).friendBroadcast(parameter.buildJsonBody())
                .map(OneselfService.turn(FriendBroadcastResponse.class))
                .compose(N.IOMain())
                .subscribe(new NetObserver<FriendBroadcastResponse>(context) {
                    @Override
                    public void onSuccess(FriendBroadcastResponse data) {
                        // A null body is replaced with an empty response so callers need not
                        // null-check.
                        callback.onSuccess(null != data ? data : new FriendBroadcastResponse());
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        callback.onFailure(e != null ? e : new RuntimeException("broadcast failed"));
                    }
                });
    }

    /**
     * Maps content types to label resources; 101 text, 102 image, 104 video, 105 file, 110 link,
     * and any other value falls back to the text label.
     */
    public static int contentTypeLabel(int contentType) {
        switch (contentType) {
            case 101:
                return R.string.friend_broadcast_type_text;
            case 102:
                return R.string.friend_broadcast_type_image;
            case 104:
                return R.string.friend_broadcast_type_video;
            case 105:
                return R.string.friend_broadcast_type_file;
            case 110:
                return R.string.friend_broadcast_type_link;
            default:
                return R.string.friend_broadcast_type_text;
        }
    }

    private static Map<String, Object> pictureInfoMap(PictureInfo pictureInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", nullToEmpty(pictureInfo.getUuid()));
        map.put("type", nullToEmpty(pictureInfo.getType()));
        map.put("size", pictureInfo.getSize());
        map.put("width", pictureInfo.getWidth());
        map.put("height", pictureInfo.getHeight());
        map.put("url", nullToEmpty(pictureInfo.getUrl()));
        return map;
    }

    /**
     * Returns "" when there is no dot or the dot is the last character, e.g. "notes" and "notes."
     * both give "".
     */
    private static String fileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot >= fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    private static String nullToEmpty(String value) {
        return null == value ? "" : value;
    }

}
