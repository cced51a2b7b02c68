/*
 * Shows a group's QR card (avatar, name, a seven-day expiry line and a QR code built from the
 * group ID) and lets the user save it to the gallery or forward it to chosen friends as an image
 * message. Forwarding runs as a chain: the confirm button sets onResult, renders the card view and
 * saves it through saveBitmapToGallery. On API 28 and below that may first detour through a
 * permission request. The saved uri becomes path, the friend picker opens, and its result uploads
 * the file, then sends one image message and an optional text message per friend. qrBitmap, path
 * and onResult are the state these steps share.
 */
package io.openim.android.ouigroup.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.zxing.util.CodeUtils;
import com.telrotro.shybase.cache.UserCache;
import com.telrotro.shybase.model.UpLoadImage;
import com.telrotro.shybase.net.BusinessImageUpload;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.activity.SelectFriendActivity;
import io.openim.android.ouicore.base.BaseActivity;
import io.openim.android.ouicore.base.BaseViewModel;
import io.openim.android.ouicore.ex.SafeExKt;
import io.openim.android.ouicore.utils.CoilsUtils;
import io.openim.android.ouicore.utils.Constants;
import io.openim.android.ouicore.utils.ImageSaver;
import io.openim.android.ouicore.utils.L;
import io.openim.android.ouicore.utils.OnResult;
import io.openim.android.ouicore.widget.CommonDialog;
import io.openim.android.ouicore.widget.GroupCardConfirmDialog;
import io.openim.android.ouigroup.databinding.ActGroupQrLayoutBinding;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.OfflinePushInfo;
import io.openim.android.sdk.models.PictureInfo;
import io.openim.android.sdk.models.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupQrCodeActivity extends BaseActivity<BaseViewModel, ActGroupQrLayoutBinding> {

    /** 群名片转发：logcat 可用 {@code GroupCardForward} 过滤全链路 */
    private static final String LOG_GROUP_CARD = "GroupCardForward";
    /**
     * SimpleDateFormat pattern with month (MM) and day (dd) fields around an escaped literal
     * character; it is formatted with Locale.CHINA in onCreate.
     */
    private static final String QR_EXPIRY_INLINE_DATE_PATTERN = "MM\u6708dd";

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on a result
     * carrying this same value.
     */
    private static final int REQUEST_WRITE_PERMISSION = 100;
    // 事件回调结果
    private OnResult onResult;

    /**
     * QR code built in onCreate; the click handlers use null here as the signal to do nothing.
     */
    private Bitmap qrBitmap;
    /**
     * Absolute path of the last gallery save, written by the confirm flow's onResult and read when
     * the friend picker returns; it stays empty if the uri could not be resolved.
     */
    private String path;


    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started; launched only from the onResult callback set by
     * the confirm button.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    L.d(LOG_GROUP_CARD, "GroupQrCode onActivityResult: resultCode=" + result.getResultCode()
                            + " hasData=" + (result.getData() != null));
                    // Only an OK result that carries data continues; cancelling the picker falls
                    // to the else branch and only logs.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        String data = result.getData().getStringExtra("data");
                        String msg = result.getData().getStringExtra("msg");
                        // A TypeToken is needed so Gson can build a typed ArrayList<UserInfo> from
                        // the JSON in the "data" extra.
                        Type type = new TypeToken<ArrayList<UserInfo>>() {
                        }.getType();
                        List<UserInfo> list = new Gson().fromJson(data, type);
                        // A null or empty list stops here, so recvCount below is always at least 1
                        // and the completion counter can reach zero.
                        if (list == null || list.isEmpty()) {
                            L.w(LOG_GROUP_CARD, "SelectFriend 返回 data 解析后 list 为空");
                            return;
                        }
                        L.d(LOG_GROUP_CARD, "SelectFriend 返回: 选中好友数=" + list.size()
                                + " 首好友 userID=" + list.get(0).getUserID()
                                + " localImagePath 空?=" + TextUtils.isEmpty(path)
                                + " 附言空?=" + TextUtils.isEmpty(msg));

                        // When UserCache says sending is not allowed, the flow ends silently with
                        // no toast.
                        if (!UserCache.Companion.canSendMsg()) {
                            L.d(LOG_GROUP_CARD, "未发送: canSendMsg()=false(频控)");
                            return;
                        }
                        // path comes from the earlier gallery save; without it there is no local
                        // image to upload.
                        if (TextUtils.isEmpty(path)) {
                            L.e(LOG_GROUP_CARD, "未发送: localImagePath 无效");
                            SafeExKt.toast(GroupQrCodeActivity.this, getString(R.string.scan_image_invalid), Toast.LENGTH_SHORT);
                            return;
                        }
                        File upLocal = new File(path);
                        // A missing file or a directory both fail here, since isFile is false for
                        // either.
                        if (!upLocal.isFile() || !upLocal.exists()) {
                            L.e(LOG_GROUP_CARD, "未发送: 图片文件不存在 path=" + path);
                            SafeExKt.toast(GroupQrCodeActivity.this, getString(R.string.scan_image_invalid), Toast.LENGTH_SHORT);
                            return;
                        }
                        // The upload is given a file whose name ends in an image extension; a file
                        // without one is replaced by a .jpg copy in the cache directory.
                        File forUpload = asJpgFileForBusinessUpload(GroupQrCodeActivity.this, upLocal);
                        if (forUpload == null) {
                            L.e(LOG_GROUP_CARD, "无法为业务上传准备带 .jpg 的本地文件");
                            SafeExKt.toast(GroupQrCodeActivity.this, getString(R.string.scan_image_invalid), Toast.LENGTH_SHORT);
                            return;
                        }
                        // The same file, possibly the copy, is both uploaded and used as the local
                        // path of every image message.
                        final String localImagePathForIm = forUpload.getAbsolutePath();
                        final int recvCount = list.size();
                        L.d(LOG_GROUP_CARD, "先 POST 业务上传再发 IM 图片 name=" + forUpload.getName()
                                + " fileBytes=" + forUpload.length() + " -> 接收人数=" + recvCount);
                        // The upload runs first; image messages are only created in its success
                        // callback, which holds the returned object name.
                        BusinessImageUpload.uploadForImPictureMessage(GroupQrCodeActivity.this, forUpload,
                                (UpLoadImage upImg) -> {
                                    // A success without an object name cannot be sent, because
                                    // that name becomes the picture URL below.
                                    if (upImg == null || TextUtils.isEmpty(upImg.getObject_name())) {
                                        L.e(LOG_GROUP_CARD, "业务上传成功但 object_name 为空，无法发图");
                                        SafeExKt.toast(GroupQrCodeActivity.this, getString(R.string.scan_image_invalid), Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    // Logs at most 40 characters: a 50-character object name is
                                    // logged as its first 40 characters plus an ellipsis.
                                    L.d(LOG_GROUP_CARD, "业务上传成功 object_name 前缀(40)="
                                            + (upImg.getObject_name().length() > 40
                                            ? upImg.getObject_name().substring(0, 40) + "…"
                                            : upImg.getObject_name()));
                                    // One PictureInfo whose URL is the uploaded object name; it is
                                    // passed as all three picture arguments of every message.
                                    PictureInfo pictureInfo = new PictureInfo();
                                    pictureInfo.setUrl(upImg.getObject_name());
                                    // pendingImg counts recipients not yet finished and okCount
                                    // counts successes; both are shared by all send callbacks of
                                    // this batch.
                                    AtomicInteger pendingImg = new AtomicInteger(recvCount);
                                    AtomicInteger okCount = new AtomicInteger(0);
                                    // Called once per recipient, whether that recipient succeeded,
                                    // failed or never got a message; only the call that brings
                                    // pendingImg to zero shows a toast. With 3 recipients and one
                                    // failure, pendingImg goes 3, 2, 1, 0 and okCount ends at 2,
                                    // so the partial toast is shown.
                                    Runnable imgAllDone = () -> {
                                        if (pendingImg.decrementAndGet() != 0) {
                                            return;
                                        }
                                        if (okCount.get() == recvCount) {
                                            SafeExKt.toast(GroupQrCodeActivity.this, getString(R.string.send_succ), Toast.LENGTH_SHORT);
                                        } else {
                                            SafeExKt.toast(GroupQrCodeActivity.this,
                                                    getString(io.openim.android.ouigroup.R.string.group_card_send_partial), Toast.LENGTH_SHORT);
                                        }
                                    };
                                    for (UserInfo toUser : list) {
                                        final String recvUserId = toUser.getUserID();
                                        // A new message is created for each recipient so each send
                                        // has its own message object and clientMsgID.
                                        Message msgImg = OpenIMClient.getInstance().messageManager.createImageMessageByURL(
                                                localImagePathForIm, pictureInfo, pictureInfo, pictureInfo);
                                        // A null message still counts as finished for this
                                        // recipient, so the final toast is not held back waiting
                                        // on it.
                                        if (msgImg == null) {
                                            L.e(LOG_GROUP_CARD, "createImageMessageByURL 返回 null path=" + localImagePathForIm);
                                            imgAllDone.run();
                                            continue;
                                        }
                                        L.d(LOG_GROUP_CARD, "createImageMessageByURL clientMsgID=" + msgImg.getClientMsgID()
                                                + " 将 sendMessageNotOss 至 " + recvUserId);
                                        // Sends the already-uploaded picture by URL to recvUserId;
                                        // each onError also shows its own toast, using the error
                                        // text and code, or just the code if the text is empty.
                                        OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                                                new OnMsgSendCallback() {
                                                    @Override
                                                    public void onError(int code, String error) {
                                                        L.e(LOG_GROUP_CARD, "群名片图 IM 发送失败: recv=" + recvUserId + " code=" + code + " error=" + error);
                                                        SafeExKt.toast(GroupQrCodeActivity.this,
                                                                TextUtils.isEmpty(error) ? String.valueOf(code) : error + "(" + code + ")", Toast.LENGTH_SHORT);
                                                        imgAllDone.run();
                                                    }

                                                    @Override
                                                    public void onProgress(long progress) {
                                                        L.d(LOG_GROUP_CARD, "群名片图 IM 进度 " + recvUserId + ": " + progress + "%");
                                                    }

                                                    @Override
                                                    public void onSuccess(Message message) {
                                                        // okCount is raised before imgAllDone runs, so the
                                                        // last success is included when the totals are
                                                        // compared.
                                                        okCount.incrementAndGet();
                                                        String sourceUrl = message.getPictureElem() != null && message.getPictureElem().getSourcePicture() != null
                                                                ? message.getPictureElem().getSourcePicture().getUrl() : "(null)";
                                                        L.d(LOG_GROUP_CARD, "群名片图 IM 成功: recv=" + recvUserId
                                                                + " serverMsgID=" + message.getServerMsgID()
                                                                + " clientMsgID=" + message.getClientMsgID()
                                                                + " sourcePicture.url=" + sourceUrl);
                                                        imgAllDone.run();
                                                    }
                                                }, msgImg, recvUserId, null, new OfflinePushInfo());
                                    }
                                    // The optional note is sent right after the image sends have
                                    // started, without waiting for them; these sends are not part
                                    // of the image counters and their failures are only logged.
                                    if (!TextUtils.isEmpty(msg)) {
                                        L.d(LOG_GROUP_CARD, "追加附言(独立 sendMessage) 长度=" + msg.length() + " -> 每位接收者各一条");
                                        for (UserInfo toUser : list) {
                                            final String recvUserId = toUser.getUserID();
                                            // A separate text message is created per recipient,
                                            // one for each friend in the list.
                                            Message textMsg = OpenIMClient.getInstance().messageManager.createTextMessage(msg);
                                            OpenIMClient.getInstance().messageManager.sendMessage(new OnMsgSendCallback() {
                                                @Override
                                                public void onError(int code, String error) {
                                                    L.e(LOG_GROUP_CARD, "附言失败 recv=" + recvUserId + ": " + error);
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    L.d(LOG_GROUP_CARD, "附言成功 recv=" + recvUserId + " serverMsgID=" + message.getServerMsgID());
                                                }

                                                @Override
                                                public void onProgress(long progress) {
                                                }
                                            }, textMsg, recvUserId, null, new OfflinePushInfo());
                                        }
                                    }
                                },
                                (Throwable err) -> {
                                    // Upload failure shows the throwable's message, or "upload
                                    // failed" when there is none; no image or text message is
                                    // sent.
                                    L.e(LOG_GROUP_CARD,
                                            "业务上传失败: " + (err != null ? err.getMessage() : "null"), err);
                                    SafeExKt.toast(GroupQrCodeActivity.this,
                                            err != null && !TextUtils.isEmpty(err.getMessage()) ? err.getMessage() : "upload failed", Toast.LENGTH_SHORT);
                                });
                    } else {
                        // Reached on cancel, or when an OK result carries no Intent.
                        L.d(LOG_GROUP_CARD, "未选择好友或取消: resultCode=" + result.getResultCode());
                    }
                }
            });

    /**
     * 文件名已带图片扩展名时直接返回；否则复制到缓存目录并追加 {@code .jpg} 后缀。
     */
    private static File asJpgFileForBusinessUpload(Context context, File src) {
        // Returns null for a missing file or a directory; the caller treats null as an invalid
        // image.
        if (!src.isFile() || !src.exists()) {
            return null;
        }
        String name = src.getName();
        // Case-insensitive: "card.PNG" is returned unchanged, while "card" or "card.tmp" is
        // copied.
        if (name.matches("(?i).+\\.(jpg|jpeg|png|gif|webp)$")) {
            return src;
        }
        // The copy name includes the current time in milliseconds, so a repeat forward writes a
        // new file instead of reusing the old one.
        File out = new File(context.getCacheDir(), "group_card_" + System.currentTimeMillis() + ".jpg");
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[16 * 1024];
            int len;
            // Copies in 16 KB chunks until read reports end of stream; the try-with-resources
            // closes both streams even when a read or write fails.
            while ((len = in.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            os.flush();
            L.d(LOG_GROUP_CARD, "无图片扩展名: 已复制为 " + out.getName() + " 再调业务上传");
            return out;
        } catch (IOException e) {
            L.e(LOG_GROUP_CARD, e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewDataBinding(ActGroupQrLayoutBinding.inflate(getLayoutInflater()));
        sink(view.layRoot);

        // Extras may be absent; a null group ID still yields a QR content of "group:null" through
        // string concatenation.
        String groupID = getIntent().getStringExtra("group_id");
        String groupName = getIntent().getStringExtra("group_name");
        String avatarUrl = getIntent().getStringExtra("group_face_url");
        L.d(LOG_GROUP_CARD, "GroupQrCode onCreate: groupId=" + groupID + " groupName=" + groupName);

        // The fallback avatar depends on Constants.isGfGroup for this group ID; CoilsUtils uses it
        // as the default image for the avatar URL.
        int defRes = Constants.isGfGroup(groupID) ? R.drawable.ic_avatar_official : R.drawable.icon_group_default;
        CoilsUtils.INSTANCE.loadImg(view.avatarView, avatarUrl, defRes);
        view.titleBar.backIv.setOnClickListener(v -> {
            finish();
        });
        view.titleBar.statusBarView.setVisibility(View.GONE);
        view.titleBar.titleRightLayout.setVisibility(View.VISIBLE);
        view.titleBar.titleRightIv.setVisibility(View.VISIBLE);
        view.titleBar.titleCenterTv.setText(getString(io.openim.android.ouigroup.R.string.group_qr_card_title));


        // Forward entry point; qrBitmap is assigned later in onCreate, so by the time of a click
        // it is null only if QR creation returned null.
        view.titleBar.titleRightIv.setOnClickListener(v -> {
            L.d(LOG_GROUP_CARD, "点击「转发群名片」入口: qrBitmap 非空=" + (qrBitmap != null));
            if (qrBitmap == null) {
                return;
            }
            // The rendered card is shared through a static field on GroupCardConfirmDialog and
            // cleared in onDestroy; it may be null if the card view has not been laid out yet.
            GroupCardConfirmDialog.bitmap = viewToBitmap(view.shadowLayout);

            CommonDialog dialog = new CommonDialog(GroupQrCodeActivity.this);
            dialog.show();
            dialog.getMainView().tips.setText(getString(io.openim.android.ouigroup.R.string.group_dialog_send_card_tip));
            dialog.getMainView().confirm.setText(getString(io.openim.android.ouigroup.R.string.group_dialog_send_share));
            dialog.getMainView().cancel.setOnClickListener(v1 -> {
                L.d(LOG_GROUP_CARD, "转发确认弹窗: 取消");
                dialog.dismiss();
            });
            dialog.getMainView().confirm.setOnClickListener(v1 -> {
                // Rechecked here since the dialog may outlive the first check.
                if (qrBitmap == null) {
                    return;
                }
                // Must be assigned before the save below, because saveBitmapToGallery hands the
                // current onResult to ImageSaver; a save delayed by a permission request reuses it
                // on retry.
                onResult = uri -> {
                    path = ImageSaver.uriToAbsolutePath(GroupQrCodeActivity.this, uri);
                    L.d(LOG_GROUP_CARD, "相册保存成功 uri=" + uri + " -> 本地 path=" + path + " 即将打开 SelectFriendActivity");
                    launcher.launch(SelectFriendActivity.Companion.start(GroupQrCodeActivity.this, SelectFriendActivity.GROUP_CARD, getString(io.openim.android.ouigroup.R.string.group_select_friends_multi)));
                    // Dismissed inside the callback, so the dialog stays open until a save reports
                    // a uri.
                    dialog.dismiss();
                };
                // The card view is rendered again at confirm time rather than reusing the bitmap
                // given to the dialog.
                Bitmap cardBitmap = viewToBitmap(view.shadowLayout);
                L.d(LOG_GROUP_CARD, "保存群名片到相册(用于生成待发送的本地图片) cardBitmap 非空=" + (cardBitmap != null));
                saveBitmapToGallery(cardBitmap);
            });

        });

        view.nameTv.setText(groupName);
        // Locale.CHINA fixes how the pattern is formatted, whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(QR_EXPIRY_INLINE_DATE_PATTERN, Locale.CHINA);
        Calendar end = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so seven days after the 28th of a 30-day
        // month gives the 5th of the next month.
        end.add(Calendar.DATE, 7);
        String endYmd = sdf.format(end.getTime());
        view.qrDescTv.setText(getString(io.openim.android.ouigroup.R.string.group_qr_valid_until_fmt, endYmd));

        // Encodes "group:" followed by the group ID, with 400 passed as the size argument; the
        // result is both shown and used as the gate for the click handlers.
        qrBitmap = CodeUtils.createQRCode("group:" + groupID, 400, null);
        view.qrIv.setImageBitmap(qrBitmap);

        // Plain save to the gallery: onResult is cleared first, so a callback left by an earlier
        // confirm is not tied to this save and no friend picker opens from it.
        view.scanLayout.setOnClickListener(v -> {
            if (qrBitmap != null) {
                L.d(LOG_GROUP_CARD, "点击扫码区域(保存到相册，非转好友流)");
                clearOnResult(true);
                saveBitmapToGallery(viewToBitmap(view.shadowLayout));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the static card bitmap so the shared field does not keep it past this screen.
        GroupCardConfirmDialog.bitmap = null;
        super.onDestroy();
    }

    /**
     * Null bitmaps come from viewToBitmap on a view with zero size; they are logged and nothing is
     * saved.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            L.e(LOG_GROUP_CARD, "saveBitmapToGallery: bitmap 为 null，无法保存(若 View 未布局，viewToBitmap 会 null)");
            return;
        }
        // 检查 Android 版本（Android 10 为 API 29，包含此版本取消 WRITE_EXTERNAL_STORAGE 要求）
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) { // Android 9 及以下需要权限
            // On API 28 and below, a missing permission triggers a request and returns; the save
            // is repeated from onRequestPermissionsResult once the user grants it.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                L.d(LOG_GROUP_CARD, "申请 WRITE_EXTERNAL_STORAGE 以保存群名片到相册");
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_PERMISSION
                );
                return;
            }
            L.d(LOG_GROUP_CARD, "已有存储权限，调用 ImageSaver.saveImageToGallery");
            // Passes onResult as it is now: the confirm callback when forwarding, or null after
            // the scan area cleared it.
            ImageSaver.saveImageToGallery(this, bitmap, onResult);
        } else {
            L.d(LOG_GROUP_CARD, "Android 10+ 无存储权限要求，ImageSaver.saveImageToGallery");
            ImageSaver.saveImageToGallery(this, bitmap, onResult);
        }
    }

    /**
     * Only a true flag clears the callback; false leaves it as it was.
     */
    private void clearOnResult(boolean isClear) {
        if (isClear) {
            onResult = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests with other codes are left to the superclass handling above.
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // Only the first grant result is checked, matching the single permission requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限获取成功，重新保存
                if (qrBitmap != null) {
                    // Retries with whatever onResult is current, so a confirm-initiated save that
                    // waited for the permission still continues into friend selection. The card
                    // view is rendered again, as the save that asked for the permission did.
                    saveBitmapToGallery(viewToBitmap(view.shadowLayout));
                }
            } else {
                // 权限被拒绝，提示用户
                L.e(LOG_GROUP_CARD, "用户拒绝存储权限，群名片图无法落盘/发送");
                // On denial onResult is kept, but nothing retries the save; the user has to tap
                // again.
                SafeExKt.toast(this, getString(io.openim.android.ouigroup.R.string.group_toast_need_storage), Toast.LENGTH_SHORT);
            }
        }
    }



    /**
     * 将View转换为Bitmap
     */
    public Bitmap viewToBitmap(View view) {
        // 确保View已经完成测量和布局
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // A view that has not been measured and laid out has zero size, and
            // Bitmap.createBitmap would reject zero dimensions, so null is returned instead.
            return null;
        }
        // 创建一个与View大小相同的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        // 创建Canvas并将View的内容绘制到Bitmap上
        Canvas canvas = new Canvas(bitmap);
        // The view is drawn at its current size into an ARGB_8888 bitmap, four bytes per pixel; an
        // 800 by 1000 view takes 3,200,000 bytes.
        view.draw(canvas);
        return bitmap;
    }

}
