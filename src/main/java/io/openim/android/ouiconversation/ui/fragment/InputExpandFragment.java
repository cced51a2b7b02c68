/*
 * Shows a four-column grid of extra chat actions and turns each tap into a permission check
 * followed by a media picker, the camera, a call, a file chooser or the red packet screen. Picked
 * or captured content comes back through activity-result launchers registered as fields. Images
 * are uploaded with SendMsgViewModel and then sent as image messages. Videos upload the video and
 * then its cover while driving a placeholder's progress bar. Files upload behind a placeholder
 * whose client message ID is reused by the message that is sent. The host must supply the ChatVM
 * through setChatVM, because the menu build and every message send go through vm.
 */
package io.openim.android.ouiconversation.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drake.net.component.Progress;
import com.drake.net.interfaces.ProgressListener;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;

import io.openim.android.ouiconversation.databinding.FragmentInputExpandBinding;
import io.openim.android.ouiconversation.databinding.ItemExpandMenuBinding;
import io.openim.android.ouiconversation.ui.ChatActivity;
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity;
import io.openim.android.ouiconversation.vm.ChatVM;
import io.openim.android.ouiconversation.vm.SendMsgViewModel;
import io.openim.android.ouicore.R;
import io.openim.android.ouicore.adapter.RecyclerViewAdapter;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.base.BaseFragment;
import io.openim.android.ouicore.ex.SafeExKt;
import io.openim.android.ouicore.im.IMUtil;
import io.openim.android.ouicore.logs.FileMsgLog;
import io.openim.android.ouicore.logs.PictureMsgLog;
import io.openim.android.ouicore.services.CallingService;
import io.openim.android.ouicore.utils.CameraCaptureHelper;
import io.openim.android.ouicore.utils.Constants;
import io.openim.android.ouicore.utils.GetFilePathFromUri;
import io.openim.android.ouicore.utils.GlideEngine;
import io.openim.android.ouicore.utils.HasPermissions;
import io.openim.android.ouicore.utils.MThreadTool;
import io.openim.android.ouicore.utils.MediaFileUtil;
import io.openim.android.ouicore.utils.PictureSelectorHelper;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.FileElem;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.PictureInfo;
import io.openim.android.sdk.models.VideoElem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class InputExpandFragment extends BaseFragment<ChatVM> {
    /**
     * hasStorage is built in onCreate and used without a null check by the album and file entries.
     * hasCamera may be filled in later by a background task, or by openTakePhoto if that task has
     * not finished yet.
     */
    private HasPermissions hasStorage, hasCamera;
    private SendMsgViewModel sendMsgVM;

    /**
     * menuIcons and menuTitles are parallel lists, so entry i of one belongs with entry i of the
     * other. init copies both and removes entries at the same index from each copy to keep them
     * aligned.
     */
    public static List<Integer> menuIcons = Arrays.asList(R.drawable.im_b_img, R.drawable.im_b_pazhao,
            R.drawable.im_b_yuyin, R.drawable.im_b_ship, R.drawable.im_b_wenj, R.drawable.im_b_hb);

    /**
     * Titles are resolved once from the application's strings when the class loads. The click
     * handler picks an action by comparing the tapped title with freshly fetched strings, so each
     * action follows its title rather than its grid position.
     */
    public static List<String> menuTitles = Arrays.asList(BaseApp.inst().getString(R.string.album)
            , BaseApp.inst().getString(R.string.shoot), BaseApp.inst().getString(R.string.voice_calls)
            , BaseApp.inst().getString(R.string.video_calls),BaseApp.inst().getString(R.string.file), BaseApp.inst().getString(R.string.red_packet));
    /**
     * The binding's root is itself the RecyclerView that holds the menu grid.
     */
    FragmentInputExpandBinding v;

    /** 待写入照片文件，供拍照结果回调使用 */
    private File pendingCameraFile;

    /**
     * 拍照结果回调：文件存在且非空则发送图片，否则提示失败。
     */
    private final ActivityResultLauncher<Intent> takePhotoLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // The pending file is read and cleared before the result code is checked, so a
                // cancelled capture never leaves a stale file for the next launch.
                File photoFile = pendingCameraFile;
                pendingCameraFile = null;
                if (result.getResultCode() == Activity.RESULT_OK && photoFile != null) {
                    // The camera can report RESULT_OK without writing anything, so a missing or
                    // zero-length file is treated as a failed capture.
                    if (photoFile.exists() && photoFile.length() > 0) {
                        sendCapturedImage(photoFile.getAbsolutePath());
                    } else {
                        // getContext() 可能为 null，用 application context 兜底
                        Context ctx = getContext() != null ? getContext() : BaseApp.inst();
                        SafeExKt.toast(ctx, getString(R.string.camera_punch_failed), Toast.LENGTH_SHORT);
                    }
                }
            });

    /**
     * Sorts each picked item into image, video or unsupported. Images are tested first, so an item
     * that passes both tests is sent as an image. An exception stops processing of any remaining
     * items and is only logged.
     */
    private final ActivityResultLauncher<Intent> captureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        ArrayList<LocalMedia> mediaList = PictureSelector.obtainSelectorList(result.getData());
                        if (mediaList == null || mediaList.isEmpty()) {
                            PictureMsgLog.e("PictureSelector 返回结果为空", null);
                            return;
                        }
                        for (LocalMedia media : mediaList) {
                            // Items whose absolute path cannot be resolved are skipped with a log
                            // entry and no toast.
                            String path = PictureSelectorHelper.resolveAbsolutePath(getActivity(), media);
                            if (TextUtils.isEmpty(path)) {
                                PictureMsgLog.e("PictureSelector 媒体路径解析失败 isCameraSource=" + media.isCameraSource(), null);
                                continue;
                            }
                            if (isImageMedia(media, path)) {
                                sendCapturedImage(path);
                                continue;
                            }
                            if (isVideoMedia(media, path)) {
                                long durationSeconds = resolveVideoDurationSeconds(media, path);
                                // A video longer than the configured limit is dropped here, after
                                // isVideoDurationAllowed has already shown its toast.
                                if (!isVideoDurationAllowed(durationSeconds)) {
                                    continue;
                                }
                                String videoThumbnailPath = "";
                                Bitmap videoThumbnailBitmap = null;
                                boolean isVideoThumbnailFromChooser = false;
                                // The chooser's thumbnail is used only if its file exists and
                                // decodes. Otherwise the first frame is pulled from the video
                                // itself, and the item is skipped if that also fails.
                                if (!TextUtils.isEmpty(media.getVideoThumbnailPath())
                                        && new File(media.getVideoThumbnailPath()).exists()) {
                                    videoThumbnailPath = media.getVideoThumbnailPath();
                                    videoThumbnailBitmap = BitmapFactory.decodeFile(videoThumbnailPath);
                                    isVideoThumbnailFromChooser = videoThumbnailBitmap != null;
                                }
                                if (videoThumbnailBitmap == null) {
                                    videoThumbnailBitmap = extractVideoFirstFrame(path);
                                }
                                if (videoThumbnailBitmap == null) {
                                    PictureMsgLog.e("视频首帧提取失败 path=" + path, null);
                                    continue;
                                }
                                // The size is read before any recycle, because a recycled bitmap
                                // can no longer be measured.
                                int snapshotWidth = videoThumbnailBitmap.getWidth();
                                int snapshotHeight = videoThumbnailBitmap.getHeight();
                                // A chooser thumbnail already exists on disk and was decoded only
                                // to learn its size, so it is recycled. An extracted frame has no
                                // file yet, so it is saved under Constants.PICTURE_DIR to get a
                                // snapshot path.
                                if (!isVideoThumbnailFromChooser) {
                                    videoThumbnailPath = MediaFileUtil.saveBitmap(
                                            videoThumbnailBitmap, Constants.PICTURE_DIR, true);
                                } else if (isVideoThumbnailFromChooser && videoThumbnailBitmap != null
                                        && !videoThumbnailBitmap.isRecycled()) {
                                    videoThumbnailBitmap.recycle();
                                }
                                final String snapshotPath = videoThumbnailPath;
                                // The placeholder carries the local video and snapshot paths so it
                                // can be shown at once. The progress is set to 0 before either
                                // upload starts.
                                Message msg = vm.createPlaceholderVideoMessage(path,
                                        snapshotPath, durationSeconds, snapshotWidth, snapshotHeight);
                                // One-element arrays let the cancel action, registered now, reach
                                // upload tasks that are created later. Lambdas can only capture
                                // effectively final locals, which is why arrays are used. Once
                                // cancel sets the shared flag, every later progress or result
                                // callback for this video does nothing.
                                final AtomicBoolean videoUploadCanceled = new AtomicBoolean(false);
                                final SendMsgViewModel.UploadTask[] videoUploadTasks =
                                        new SendMsgViewModel.UploadTask[1];
                                final SendMsgViewModel.UploadTask[] snapshotUploadTasks =
                                        new SendMsgViewModel.UploadTask[1];
                                vm.updateUploadProgress(msg, 0);
                                vm.registerUploadCancelAction(msg, () -> {
                                    videoUploadCanceled.set(true);
                                    SendMsgViewModel.UploadTask videoTask = videoUploadTasks[0];
                                    if (videoTask != null) {
                                        videoTask.cancel();
                                    }
                                    SendMsgViewModel.UploadTask snapshotTask = snapshotUploadTasks[0];
                                    if (snapshotTask != null) {
                                        snapshotTask.cancel();
                                    }
                                });
                                // The video upload fills 0 to 90 percent of the bar. For example,
                                // 50 maps to 45, 11 maps to 9 by integer division, and 100 maps to
                                // 90. Zero reports are ignored, so the bar never drops back to 0.
                                ProgressListener videoListener = new ProgressListener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                        if (videoUploadCanceled.get() || progress.progress() == 0) {
                                            return;
                                        }
                                        vm.updateUploadProgress(
                                                msg,
                                                Math.min(90, progress.progress() * 90 / 100));
                                    }
                                };
                                // The cover upload fills the band above 90. For example, 50 gives
                                // 90 + 4 = 94 and 100 gives 99. The bar reaches 100 only when both
                                // object names have arrived and the message is about to be sent.
                                ProgressListener snapshotListener = new ProgressListener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                        if (videoUploadCanceled.get() || progress.progress() == 0) {
                                            return;
                                        }
                                        vm.updateUploadProgress(
                                                msg,
                                                90 + Math.min(9, progress.progress() * 9 / 100));
                                    }
                                };
                                videoUploadTasks[0] = sendMsgVM.uploadImageTask(new File(path), videoListener, false);
                                // The cover upload starts only after the video's object name
                                // arrives, so the two uploads run in sequence and a failed video
                                // never uploads its cover. Both observers are bound to the view's
                                // lifecycle.
                                videoUploadTasks[0].getLiveData().observe(getViewLifecycleOwner(), imgData -> {
                                    if (videoUploadCanceled.get()) {
                                        return;
                                    }
                                    if (imgData == null || TextUtils.isEmpty(imgData.getObject_name())) {
                                        PictureMsgLog.e("视频业务上传失败或 object_name 空", null);
                                        // 3 is the status this file sets on every upload failure.
                                        // The cancel action is cleared and the message list is
                                        // refreshed so the placeholder is redrawn.
                                        msg.setStatus(3);
                                        vm.clearUploadCancelAction(msg);
                                        vm.messages.update();
                                        return;
                                    }
                                    snapshotUploadTasks[0] = sendMsgVM.uploadImageTask(new File(snapshotPath), snapshotListener, false);
                                    snapshotUploadTasks[0].getLiveData().observe(getViewLifecycleOwner(), thumbData -> {
                                        if (videoUploadCanceled.get()) {
                                            return;
                                        }
                                        if (thumbData == null || TextUtils.isEmpty(thumbData.getObject_name())) {
                                            PictureMsgLog.e("视频封面业务上传失败或 object_name 空", null);
                                            msg.setStatus(3);
                                            vm.clearUploadCancelAction(msg);
                                            vm.messages.update();
                                            return;
                                        }
                                        // The placeholder's own VideoElem is reused when present.
                                        // It is filled with the remote object names plus the local
                                        // paths, duration and size, so the same message object is
                                        // sent.
                                        VideoElem videoElem = msg.getVideoElem();
                                        if (videoElem == null) {
                                            videoElem = new VideoElem();
                                            msg.setVideoElem(videoElem);
                                        }
                                        videoElem.setVideoUrl(imgData.getObject_name());
                                        videoElem.setSnapshotUrl(thumbData.getObject_name());
                                        videoElem.setDuration(durationSeconds);
                                        videoElem.setSnapshotPath(snapshotPath);
                                        videoElem.setVideoPath(path);
                                        videoElem.setSnapshotWidth(snapshotWidth);
                                        videoElem.setSnapshotHeight(snapshotHeight);
                                        vm.updateUploadProgress(msg, 100);
                                        vm.clearUploadCancelAction(msg);
                                        vm.sendMsg(msg);
                                    });
                                });
                                continue;
                            }
                            // Anything that is neither image nor video is logged and reported with
                            // a toast, and the loop moves on to the next item.
                            PictureMsgLog.e("相册媒体类型不支持 path=" + path + " mime=" + media.getMimeType(), null);
                            Context ctx = getContext() != null ? getContext() : BaseApp.inst();
                            SafeExKt.toast(ctx, getString(io.openim.android.ouiconversation.R.string.expand_err_unsupported_media), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    PictureMsgLog.e("captureLauncher 处理相册/拍照结果异常: " + e.getMessage(), e);
                }
            });

    /**
     * Handles the single URI returned by the chooser. It resolves the URI to a local path and
     * stops with a "file not found" toast if the path is empty or the file does not exist.
     */
    private final ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && data.getData() != null) {
                            Uri uri = data.getData();
                            FileMsgLog.d("② 用户选中文件 uri=" + uri);
                            String path = GetFilePathFromUri.getFileAbsolutePath(getActivity(), uri);
                            if (path == null || path.isEmpty()) {
                                FileMsgLog.e("无法解析为本地 path，uri=" + uri, null);
                                Context ctx = getContext() != null ? getContext() : BaseApp.inst();
                                SafeExKt.toast(ctx, getString(R.string.file_not_find), Toast.LENGTH_SHORT);
                                return;
                            }
                            File file = new File(path);
                            if (!file.exists()) {
                                FileMsgLog.e("path 非有效文件(不存在): " + path, null);
                                Context ctx = getContext() != null ? getContext() : BaseApp.inst();
                                SafeExKt.toast(ctx, getString(R.string.file_not_find), Toast.LENGTH_SHORT);
                                return;
                            }
                            FileMsgLog.d("② 解析为本地 path=" + path + " name=" + file.getName()
                                    + " size=" + file.length() + "B");
                            // ─ 创建占位消息（UI 上立刻显示，附带进度条）─
                            Message placeholderMsg = vm.createPlaceholderFileMessage(
                                    path, file.getName());
                            FileMsgLog.w("③ 占位条上屏 clientMsgID=" + placeholderMsg.getClientMsgID());
                            // Remembers the last logged percentage so that the log stays short. It
                            // logs the first positive report, each new multiple of 25 and 100. For
                            // example, reports 3, 10, 25, 25, 60, 100 log 3, 25 and 100. The
                            // progress bar is still updated on every non-zero report.
                            final int[] lastLoggedProgress = {-1};
                            ProgressListener uploadProgressListener = new ProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    if (progress.progress() == 0) {
                                        return;
                                    }
                                    int p = progress.progress();
                                    if ((lastLoggedProgress[0] < 0 && p > 0) || p == 100
                                            || (p > 0 && p % 25 == 0 && p != lastLoggedProgress[0])) {
                                        lastLoggedProgress[0] = p;
                                        FileMsgLog.d("业务上传 HTTP 进度 " + p + "% clientMsgID=" + placeholderMsg.getClientMsgID());
                                    }
                                    vm.updateUploadProgress(placeholderMsg, p);
                                }
                            };
                            // ─ 走给图片同一套 business 上传接口：返回 object_name ─
                            FileMsgLog.w("④ 开始 business 上传(同图片接口) name=" + file.getName()
                                    + " size=" + file.length());
                            sendMsgVM.uploadImage(file, uploadProgressListener).observe(getViewLifecycleOwner(), imgData -> {
                                if (imgData == null || TextUtils.isEmpty(imgData.getObject_name())) {
                                    FileMsgLog.e("⑤ 业务上传失败(无数据) 占位将标 FAILED clientMsgID="
                                            + placeholderMsg.getClientMsgID(), null);
                                    // On failure the placeholder is looked up in the current
                                    // message list and marked with status 3 only if it is still
                                    // there. If it has been removed meanwhile, nothing changes.
                                    int idx = vm.messages.getValue().indexOf(placeholderMsg);
                                    if (idx != -1) {
                                        Message msg = vm.messages.getValue().get(idx);
                                        msg.setStatus(3);
                                        vm.messages.update();
                                    }
                                    return;
                                }
                                String objectName = imgData.getObject_name();
                                // Only the object name's length and its first 64 characters are
                                // logged. For example, a 100-character name is logged as 64
                                // characters plus an ellipsis.
                                FileMsgLog.w("⑤ 业务上传成功 objectName.len=" + (objectName != null ? objectName.length() : 0));
                                FileMsgLog.d("⑤ objectName 摘要 head=" + (objectName != null && objectName.length() > 64
                                        ? objectName.substring(0, 64) + "…" : objectName));
                                FileElem fileElem = new FileElem();
                                fileElem.setSourceUrl(objectName);
                                fileElem.setFileName(file.getName());
                                fileElem.setFilePath(path);
                                fileElem.setFileSize(file.length());
                                // Builds the real file message from the uploaded object name
                                // together with the local file name, path and size.
                                Message m = OpenIMClient.getInstance().messageManager.createFileMessageByURL(fileElem);
                                if (m == null) {
                                    FileMsgLog.e("⑥ createFileMessageByURL 返回 null clientMsgID=" +
                                            placeholderMsg.getClientMsgID(), null);
                                    placeholderMsg.setStatus(3);
                                    vm.clearUploadCancelAction(placeholderMsg);
                                    vm.messages.update();
                                    return;
                                }
                                // Copying the placeholder's client message ID onto the new message
                                // ties the sent message to the placeholder entry already on
                                // screen. A null message instead marks the placeholder failed.
                                m.setClientMsgID(placeholderMsg.getClientMsgID());
                                FileMsgLog.w("⑥ createFileMessageByURL+复用 clientMsgID=" +
                                        m.getClientMsgID() + " → sendMessageNotOss");
                                vm.sendMsg(m);
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this handler is logged and shown in a toast that includes
                    // the exception message.
                    FileMsgLog.e("filePicker 异常: " + e.getMessage(), e);
                    Context ctx = getContext() != null ? getContext() : BaseApp.inst();
                    SafeExKt.toast(ctx, getString(io.openim.android.ouiconversation.R.string.expand_err_pick_file_fmt, e.getMessage()), Toast.LENGTH_SHORT);
                }
            });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasCamera is built on a background executor, so it may still be null right after
        // onCreate. openTakePhoto rebuilds hasCamera in that case.
        hasStorage = new HasPermissions(getActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MThreadTool.executorService.execute(() -> {
            hasCamera = new HasPermissions(getActivity(), Manifest.permission.CAMERA);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is created before init runs, because init configures the RecyclerView
        // through v.
        v = FragmentInputExpandBinding.inflate(inflater);
        init();
        return v.getRoot();
    }

    private void init() {
        // The upload ViewModel is scoped to this fragment, so its upload LiveData belongs to this
        // fragment's ViewModelStore.
        sendMsgVM = new ViewModelProvider(this).get(SendMsgViewModel.class);
        v.getRoot().setLayoutManager(new GridLayoutManager(getContext(), 4));

        List<Integer> currentMenuIcons = new ArrayList<>(menuIcons);
        List<String> currentMenuTitles = new ArrayList<>(menuTitles);

        // 群聊或开关未开启时隐藏语音/视频通话入口
        boolean hideVoice = vm != null && (!vm.isSingleChat || Constants.voice_switch != 1);
        // While vm is null, neither call entry is hidden. Otherwise a single chat with
        // voice_switch 1 and video_switch 0, for example, keeps the voice entry and drops the
        // video entry.
        boolean hideVideo = vm != null && (!vm.isSingleChat || Constants.video_switch != 1);

        if (hideVoice) {
            // The index is looked up by title in the copied lists. The video index is found again
            // after any voice removal, so the shifted positions are handled.
            int index = currentMenuTitles.indexOf(BaseApp.inst().getString(R.string.voice_calls));
            if (index != -1) {
                currentMenuIcons.remove(index);
                currentMenuTitles.remove(index);
            }
        }
        if (hideVideo) {
            int index = currentMenuTitles.indexOf(BaseApp.inst().getString(R.string.video_calls));
            if (index != -1) {
                currentMenuIcons.remove(index);
                currentMenuTitles.remove(index);
            }
        }

        // The adapter's items are the icon IDs. onBindView reads the icon and the title from the
        // two parallel lists by position.
        RecyclerViewAdapter<Integer, ExpandHolder> adapter =
                new RecyclerViewAdapter<Integer, ExpandHolder>(ExpandHolder.class) {

                    @Override
                    public void onBindView(ExpandHolder holder, Integer body, int position) {
                        holder.v.menu.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getContext() != null ? getContext().getDrawable(currentMenuIcons.get(position)) : BaseApp.inst().getDrawable(currentMenuIcons.get(position))
                                , null, null);
                        holder.v.menu.setText(currentMenuTitles.get(position));
                        // The listener captures the position at bind time and maps the title at
                        // that position to an action.
                        holder.v.menu.setOnClickListener(v -> {
                            String title = currentMenuTitles.get(position);
                            if (BaseApp.inst().getString(R.string.album).equals(title)) {
                                showMediaPicker();
                            } else if (BaseApp.inst().getString(R.string.shoot).equals(title)) {
                                openTakePhoto();
                            } else if (BaseApp.inst().getString(R.string.voice_calls).equals(title)) {
                                // A voice call needs RECORD_AUDIO. It then starts only if ARouter
                                // returns a calling service and the host activity is a non-null
                                // ChatActivity.
                                new HasPermissions(getContext() != null ? getContext() : BaseApp.inst(),
                                        Manifest.permission.RECORD_AUDIO).safeGo(() -> {
                                    CallingService callingService = (CallingService) ARouter.getInstance()
                                            .build("/CallingService/CallingServiceImp").navigation();
                                    if (null != callingService) {
                                        ChatActivity chatActivity = (ChatActivity) getActivity();
                                        if (chatActivity != null) {
                                            chatActivity.voice();
                                        }
                                    }
                                });
                            } else if (BaseApp.inst().getString(R.string.video_calls).equals(title)) {
                                // A video call asks for both CAMERA and RECORD_AUDIO before the
                                // same calling-service and host checks.
                                new HasPermissions(getContext() != null ? getContext() : BaseApp.inst(),
                                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).safeGo(() -> {
                                    CallingService callingService = (CallingService) ARouter.getInstance()
                                            .build("/CallingService/CallingServiceImp").navigation();
                                    if (null != callingService) {
                                        ChatActivity chatActivity = (ChatActivity) getActivity();
                                        if (chatActivity != null) {
                                            chatActivity.video();
                                        }
                                    }
                                });
                            } else if (BaseApp.inst().getString(R.string.file).equals(title)) {
                                showFilePicker();
                            } else if (BaseApp.inst().getString(R.string.red_packet).equals(title)) {
                                // The group_id extra carries the user ID in a single chat and the
                                // group ID otherwise. is_person is 1 for a single chat and 2 for a
                                // group.
                                Intent intent = new Intent(getContext() != null ? getContext() : BaseApp.inst(), SendRedPacketActivity.class);
                                String targetId = vm.isSingleChat ? vm.userID : vm.groupID;
                                int isPerson = vm.isSingleChat ? 1 : 2;
                                intent.putExtra("group_id", targetId);
                                intent.putExtra("is_person", isPerson);
                                startActivity(intent);
                            }
                        });
                    }
                };
        v.getRoot().setAdapter(adapter);
        adapter.setItems(currentMenuIcons);
    }

    /**
     * 拍照：先申请相机权限，再启动拍照。
     */
    private void openTakePhoto() {
        Context ctx = getContext() != null ? getContext() : BaseApp.inst();
        // If the background task in onCreate has not yet built hasCamera, it is built here with
        // the current context, so safeGo never runs on null.
        if (hasCamera == null) {
            hasCamera = new HasPermissions(ctx, Manifest.permission.CAMERA);
        }
        hasCamera.safeGo(this::launchTakePhoto);
    }

    private void launchTakePhoto() {
        // requireContext is called before the try block, so only failures while creating the file,
        // building the intent or launching reach the toast.
        Context ctx = requireContext();
        try {
            File file = CameraCaptureHelper.newCameraOutputFile();
            // The output file is stored before launch so the result callback knows which file to
            // check.
            pendingCameraFile = file;
            Intent intent = CameraCaptureHelper.buildTakePhotoIntent(ctx, file);
            takePhotoLauncher.launch(intent);
        } catch (Exception e) {
            PictureMsgLog.e("launchTakePhoto 异常: " + e.getMessage(), e);
            SafeExKt.toast(ctx, getString(R.string.camera_punch_failed), Toast.LENGTH_SHORT);
        }
    }

    private void sendCapturedImage(String path) {
        // Paths that are empty or do not look like images are ignored without a log or toast.
        if (!MediaFileUtil.isImageType(path) || TextUtils.isEmpty(path)) {
            return;
        }
        PictureMsgLog.d("① 拍照 localPath=" + path +
                " 会话 isSingle=" + vm.isSingleChat
                + (vm.isSingleChat ? " userID=" + vm.userID
                : " groupID=" + vm.groupID));
        // Images have no placeholder and no progress listener. The message is created only after
        // the upload returns an object name, and a failed upload is only logged.
        sendMsgVM.uploadImage(new File(path), null).observe(getViewLifecycleOwner(), imgData -> {
            if (imgData != null && !TextUtils.isEmpty(imgData.getObject_name())) {
                String objectName = imgData.getObject_name();
                PictureMsgLog.w("② 业务上传成功 clientMsg(待建) objectName.len=" + objectName.length());
                PictureMsgLog.d("② objectName 前48=" + (objectName.length() > 48
                        ? objectName.substring(0, 48) + "…" : objectName));
                PictureInfo pictureInfo = new PictureInfo();
                pictureInfo.setUrl(objectName);
                // The same PictureInfo, holding only the uploaded object name, is passed for all
                // three picture-info arguments along with the local path.
                Message m = OpenIMClient.getInstance().messageManager.createImageMessageByURL(path, pictureInfo,
                        pictureInfo, pictureInfo);
                if (null == m) {
                    PictureMsgLog.e("③ createImageMessageByURL 返回 null path=" + path, null);
                    Context ctx = getContext() != null ? getContext() : BaseApp.inst();
                    SafeExKt.toast(ctx, getString(io.openim.android.ouiconversation.R.string.expand_err_send_image), Toast.LENGTH_SHORT);
                    return;
                }
                PictureMsgLog.w("③ createImageMessageByURL clientMsgID=" + m.getClientMsgID() +
                        " → ChatVM.sendMsg(sendMessageNotOss)");
                vm.sendMsg(m);
            } else {
                PictureMsgLog.e("② 业务上传失败或 object_name 空", null);
            }
        });
    }

    private Bitmap extractVideoFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime with no time lets the retriever choose a frame. If that returns null,
            // the closest sync frame at time 0 is tried.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
            return frame;
        } catch (Exception e) {
            PictureMsgLog.e("extractVideoFirstFrame failed path=" + path, e);
            return null;
        } finally {
            try {
                // The retriever is released on every path, including failures. The IOException
                // that release declares is ignored.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A limit of 0 or below means no limit. Otherwise the toast states the limit in whole minutes,
     * at least 1. For example, 300 seconds shows 5 and 45 seconds shows 1.
     */
    private boolean isVideoDurationAllowed(long durationSeconds) {
        int maxDurationSeconds = getVideoMessageMaxDurationSeconds();
        if (maxDurationSeconds <= 0 || durationSeconds <= maxDurationSeconds) {
            return true;
        }
        int maxMinutes = Math.max(1, maxDurationSeconds / 60);
        Context ctx = getContext() != null ? getContext() : BaseApp.inst();
        SafeExKt.toast(ctx, getString(io.openim.android.ouiconversation.R.string.video_duration_limit_minutes_fmt, maxMinutes), Toast.LENGTH_SHORT);
        return false;
    }

    private int getVideoMessageMaxDurationSeconds() {
        Context ctx = getContext() != null ? getContext() : BaseApp.inst();
        // The limit comes from an integer resource looked up by name at runtime. If the resource
        // is absent, getIdentifier returns 0 and this method returns 0, meaning no limit.
        int resId = ctx.getResources().getIdentifier("config_video_message_max_duration_seconds",
                "integer", ctx.getPackageName());
        return resId == 0 ? 0 : ctx.getResources().getInteger(resId);
    }

    private boolean isImageMedia(LocalMedia media, String path) {
        // Checks from the most specific source to the least: the chooser mode, then the MIME type,
        // then the path's file type. isVideoMedia applies the same order.
        if (media.getChooseModel() == SelectMimeType.ofImage()) {
            return true;
        }
        if (MediaFileUtil.isImageMimeType(media.getMimeType())) {
            return true;
        }
        return MediaFileUtil.isImageType(path);
    }

    private boolean isVideoMedia(LocalMedia media, String path) {
        if (media.getChooseModel() == SelectMimeType.ofVideo()) {
            return true;
        }
        if (MediaFileUtil.isVideoMimeType(media.getMimeType())) {
            return true;
        }
        return MediaFileUtil.isVideoType(path);
    }

    private long resolveVideoDurationSeconds(LocalMedia media, String path) {
        // The picker's duration is in milliseconds and is truncated to seconds, so 12500 gives 12.
        // When the picker reports 0, the duration is read from the file instead.
        if (media.getDuration() > 0) {
            return media.getDuration() / 1000;
        }
        return MediaFileUtil.getDuration(path) / 1000;
    }

    private void showMediaPicker() {
        // The album needs the storage permission before the picker opens.
        hasStorage.safeGo(this::launchMediaPicker);
    }

    private void launchMediaPicker() {
        try {
            // Opens the gallery for images and videos together, limited to one item. Camera shots
            // taken inside the picker go to the helper's output directory.
            PictureSelectionModel model = PictureSelector
                    .create(this)
                    .openGallery(SelectMimeType.ofAll())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                    .isWithSelectVideoImage(true)
                    .setMaxVideoSelectNum(1)
                    .setMaxSelectNum(1)
                    .setVideoThumbnailListener((context, videoPath, call) ->
                            MediaUtils.getAsyncVideoThumbnail(context, videoPath,
                                    new OnCallbackListener<MediaExtraInfo>() {
                                        @Override
                                        public void onCall(MediaExtraInfo data) {
                                            // Passes an empty string when no thumbnail info is
                                            // available. captureLauncher treats an empty thumbnail
                                            // path as missing and extracts a frame itself.
                                            call.onCallback(videoPath,
                                                    data != null ? data.getVideoThumbnail() : "");
                                        }
                                    }));
            int maxDurationSeconds = getVideoMessageMaxDurationSeconds();
            // The picker's duration cap is set only when a positive limit is configured, matching
            // the check made after selection.
            if (maxDurationSeconds > 0) {
                model.setSelectMaxDurationSecond(maxDurationSeconds);
            }
            // The selection is delivered to captureLauncher.
            model.forResult(captureLauncher);
        } catch (Exception e) {
            PictureMsgLog.e("launchMediaPicker 异常: " + e.getMessage(), e);
            Context ctx = getContext() != null ? getContext() : BaseApp.inst();
            SafeExKt.toast(ctx, getString(io.openim.android.ouiconversation.R.string.expand_err_open_album_fmt, e.getMessage()), Toast.LENGTH_SHORT);
        }
    }

    private void goToCall() {
        // Does nothing unless voice or video calling is switched on. It then needs a calling
        // service from ARouter and a ChatActivity host, which does the rest.
        boolean allowed = Constants.voice_switch == 1 || Constants.video_switch == 1;
        if (!allowed) return;
        CallingService callingService = (CallingService) ARouter.getInstance()
                .build("/CallingService/CallingServiceImp").navigation();
        if (null != callingService) {
            ChatActivity chatActivity = (ChatActivity) getActivity();
            if (chatActivity != null) {
                chatActivity.goToCall();
            }
        }
    }

    private void showFilePicker() {
        // The file chooser opens only after the storage permission check and is wrapped in a
        // system chooser titled with the select_file string.
        hasStorage.safeGo(() -> {
            try {
                Intent i = buildFilePickerIntent();
                FileMsgLog.d("① 打开系统文件选择器(chooser) isSingle=" +
                        (vm != null && vm.isSingleChat) +
                        (vm != null ? (vm.isSingleChat ? " userID=" + vm.userID
                                : " groupID=" + vm.groupID) : ""));
                Intent chooserIntent = Intent.createChooser(i, getString(R.string.select_file));
                filePickerLauncher.launch(chooserIntent);
            } catch (Exception e) {
                FileMsgLog.e("showFilePicker 异常: " + e.getMessage(), e);
                Context ctx = getContext() != null ? getContext() : BaseApp.inst();
                SafeExKt.toast(ctx, getString(io.openim.android.ouiconversation.R.string.expand_err_open_chooser_fmt, e.getMessage()), Toast.LENGTH_SHORT);
            }
        });
    }

    private static Intent buildFilePickerIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);
        // From Android Q on, the GET_CONTENT intent is replaced by an OPEN_DOCUMENT intent with
        // the same type, category and single-selection extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);
        }
        return i;
    }

    /**
     * Must be called before the view is created, because init reads vm to decide which call
     * entries to hide, and every send and the red packet entry use vm.
     */
    public void setChatVM(ChatVM chatVM) {
        this.vm = chatVM;
    }

    private void sendRedPacket() {
        // Builds a red packet message with a random UUID as its ID and the logged-in user's
        // nickname. It sends the message through vm only when both the message and vm exist, and
        // shows an error toast otherwise.
        String redId = UUID.randomUUID().toString();
        Message redPacket = IMUtil.createRedPacketMessage(redId, 10, 5, BaseApp.inst().loginCertificate.nickname, 2, getString(io.openim.android.ouiconversation.R.string.string_red_blessing));
        if (redPacket != null && vm != null) {
            vm.sendMsg(redPacket);
        } else {
            Context ctx = getContext() != null ? getContext() : BaseApp.inst();
            SafeExKt.toast(ctx, getString(io.openim.android.ouiconversation.R.string.expand_err_create_red_packet), Toast.LENGTH_SHORT);
        }
    }

    public static class ExpandHolder extends RecyclerView.ViewHolder {
        public ExpandHolder(@NonNull View itemView) {
            // The constructor ignores the view it is given and inflates a fresh menu item, which
            // becomes this holder's itemView.
            super(ItemExpandMenuBinding.inflate(LayoutInflater.from(itemView.getContext())).getRoot());
        }

        /**
         * This initializer runs after the super constructor has set itemView, so it binds the
         * freshly inflated item view.
         */
        public ItemExpandMenuBinding v = ItemExpandMenuBinding.bind(itemView);
    }
}
