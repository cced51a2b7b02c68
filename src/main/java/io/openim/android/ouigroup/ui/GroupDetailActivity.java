/*
 * Shows a group's name and avatar once the view model delivers group info, then decides which join
 * button to offer. For each group info it asks whether the logged-in user is a member. A member
 * gets a start-chat button. A group whose needVerification is 2 gets a one-tap join. Any other
 * group gets an application form that needs a message. Every route that leads into the group ends
 * in navigateToChat, which opens the chat screen with the group id and name and closes this page;
 * a generation counter keeps older member checks from overwriting the UI.
 */
package io.openim.android.ouigroup.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import io.openim.android.ouicore.base.BaseActivity;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.utils.CoilsUtils;
import io.openim.android.ouicore.utils.Common;
import io.openim.android.ouicore.utils.Constants;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper;
import io.openim.android.ouigroup.R;
import io.openim.android.ouigroup.databinding.ActivityGroupDetailBinding;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.enums.JoinSource;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 群详情页，用于展示群信息和加入群的UI布局。
 * <p>
 * 功能包括：
 * 1. 显示群名称、头像等基本信息
 * 2. 显示入群申请UI（管理员审核）
 * 3. 显示直接加入UI（群设置为自由加入）
 * 4. 显示开始会话UI（已是群成员）
 */
@Route(path = "/group/GroupDetailActivity")
public class GroupDetailActivity extends BaseActivity<GroupVM, ActivityGroupDetailBinding> {

    /**
     * 结果码，用于Activity之间返回数据
     */
    public static final int RESULT_CODE = 20000;

    /**
     * 群成员检查请求序号，只有最新一次 getGroupMembersInfo 的回调会被处理
     */
    private final AtomicInteger memberCheckGeneration = new AtomicInteger(0);

    /**
     * The view model is bound and the group fetch is started before super.onCreate; the layout is
     * bound after it, and listener() runs after that because its observer writes into view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bindVM(GroupVM.class);
        // This id is compared in the member-check callback and is passed to joinGroup, isJoinGroup
        // and the chat route.
        vm.groupId = getIntent().getStringExtra("group_id");
        vm.getGroupsInfo();
        super.onCreate(savedInstanceState);
        bindViewDataBinding(ActivityGroupDetailBinding.inflate(getLayoutInflater()));
        initTitleBar();
        listener();
    }

    /**
     * 初始化标题栏，配置沉浸式状态栏和标题文本
     */
    private void initTitleBar() {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            view.immersiveTitle.getRoot(), 50, null);
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, view.immersiveTitle.getRoot());
        view.immersiveTitle.ivTitleBarLeft.setVisibility(View.VISIBLE);
        view.immersiveTitle.tvTitleBarTitle.setText(getString(R.string.group_join_request_title));
        view.immersiveTitle.ivTitleBarLeft.setOnClickListener(v -> finish());
    }

    /**
     * 设置LiveData监听器
     */
    private void listener() {
        vm.groupsInfo.observe(this, groupInfo -> {
            // A null group info counts as "not found": the page shows a toast and closes, and no
            // member check runs.
            if (groupInfo == null) {
                toast(getString(R.string.group_detail_not_found));
                finish();
                return;
            }

            view.tvName.setText(groupInfo.getGroupName());

            // Constants.isGfGroup picks the official avatar as the fallback image for matching
            // ids; every other group gets the default group icon.
            int defaultIcon = Constants.isGfGroup(groupInfo.getGroupID())
                ? io.openim.android.ouicore.R.drawable.ic_avatar_official
                : io.openim.android.ouicore.R.drawable.icon_group_default;
            CoilsUtils.INSTANCE.loadImg(view.avatarView, groupInfo.getFaceURL(), defaultIcon);

            // The member query covers only the logged-in user's id, so a non-empty result means
            // that user is already in the group.
            List<String> loginUserIds = new ArrayList<>();
            loginUserIds.add(BaseApp.inst().loginUserId());

            // Each emission raises the counter. With two quick emissions, the first callback holds
            // gen 1 while get() already returns 2, so it is dropped and only the second one
            // changes the button.
            final int gen = memberCheckGeneration.incrementAndGet();

            vm.getGroupMembersInfo(new OnBase<List<GroupMembersInfo>>() {
                @Override
                public void onError(int code, String error) {
                    // 过期请求丢弃，避免把旧错误错误地应用到当前 UI
                    if (gen != memberCheckGeneration.get()) return;
                    toast(error + "(" + code + ")");
                }

                @Override
                public void onSuccess(List<GroupMembersInfo> data) {
                    // 过期请求丢弃，避免把旧状态错误地应用到当前 UI
                    if (gen != memberCheckGeneration.get()) return;

                    // The branch reads the current groupsInfo instead of the snapshot that started
                    // the check, and stops if its id no longer matches vm.groupId.
                    GroupInfo gi = vm.groupsInfo.getValue();
                    if (gi == null || !Objects.equals(gi.getGroupID(), vm.groupId)) return;

                    if (data != null && !data.isEmpty()) {
                        setupStartChatUI();
                        return;
                    }

                    // Only a needVerification of exactly 2 gives the one-tap join; every other
                    // value falls to the application form.
                    if (gi.getNeedVerification() == 2) {
                        setupDirectJoinUI(gi);
                    } else {
                        setupApplicationUI();
                    }
                }
            }, loginUserIds);
        });
    }

    /**
     * 设置入群申请UI（管理员审核模式）
     */
    private void setupApplicationUI() {
        view.joinGroup.setText(io.openim.android.ouicore.R.string.apply_join);
        view.tvTip.setVisibility(View.VISIBLE);
        view.etContent.setVisibility(View.VISIBLE);

        // The button is enabled only while the message is non-empty; afterTextChanged rechecks
        // after every edit.
        view.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                view.joinGroup.setEnabled(!s.toString().isEmpty());
            }
        });

        // This sets the starting enabled state for text that is already in the field, before any
        // edit fires the watcher.
        view.joinGroup.setEnabled(!view.etContent.getText().toString().isEmpty());

        view.joinGroup.setOnClickListener(v -> {
            // The request sends the group id, the typed message and join source 4. Success shows a
            // toast and closes the page without opening the chat.
            OpenIMClient.getInstance().groupManager.joinGroup(new OnBase<String>() {
                @Override
                public void onError(int code, String error) {
                    toast(error);
                }

                @Override
                public void onSuccess(String data) {
                    toast(getString(R.string.group_apply_success));
                    finish();
                }
            }, vm.groupId, Objects.requireNonNull(view.etContent.getText()).toString(),
                4);
        });
    }

    /**
     * 设置直接加入UI（群设置为自由加入）。
     * 超时时延迟向服务器确认是否已入群；错误码 1001 时直接进入会话。
     */
    private void setupDirectJoinUI(GroupInfo groupInfo) {
        // The direct join needs no message, so the tip and input are hidden and the request sends
        // an empty string with the JoinSource.Invitation value.
        view.joinGroup.setText(getString(R.string.group_btn_start_chat));
        view.joinGroup.setEnabled(true);
        view.tvTip.setVisibility(View.INVISIBLE);
        view.etContent.setVisibility(View.INVISIBLE);

        view.joinGroup.setOnClickListener(v -> {
            // The waiting dialog opened here is closed on every path below; on the timeout path it
            // closes only once the isJoinGroup check answers.
            showWaiting();
            OpenIMClient.getInstance().groupManager.joinGroup(new OnBase<String>() {
                @Override
                public void onError(int code, String error) {
                    // A timeout leaves the outcome unknown, so it is detected by the substrings
                    // "timeout" or "deadline exceeded" in the message and handed to a later
                    // membership check instead of being reported as a failure.
                    if (error != null && (error.contains("timeout") || error.contains("deadline exceeded"))) {
                        // 超时无法确定是否已入群，3000ms 后向服务器确认
                        String capturedError = error;
                        Common.UIHandler.postDelayed(() -> {
                            OpenIMClient.getInstance().groupManager.isJoinGroup(
                                vm.groupId, new OnBase<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean isInGroup) {
                                        cancelWaiting();
                                        if (isInGroup) {
                                            toast(getString(R.string.group_join_success));
                                            // Success paths post the navigation 500 ms after the
                                            // success toast; navigateToChat then finishes this
                                            // page.
                                            Common.UIHandler.postDelayed(
                                                () -> navigateToChat(groupInfo.getGroupName()), 500);
                                        } else {
                                            toast(getString(R.string.group_join_server_busy));
                                        }
                                    }

                                    @Override
                                    public void onError(int checkCode, String checkError) {
                                        cancelWaiting();
                                        toast(getString(R.string.group_join_check_fail_fmt,
                                            capturedError != null ? capturedError : ""));
                                    }
                                });
                        }, 3000);
                        // The return skips the cancelWaiting below, so the dialog stays up through
                        // the 3000 ms delay and the membership check.
                        return;
                    }
                    cancelWaiting();
                    // Error code 1001 leads into the chat just like success, but without the
                    // success toast; any other error shows the join-failure text.
                    if (code == 1001) {
                        Common.UIHandler.postDelayed(() -> navigateToChat(groupInfo.getGroupName()), 500);
                    } else {
                        toast(getString(R.string.group_join_fail_fmt, error != null ? error : ""));
                    }
                }

                @Override
                public void onSuccess(String data) {
                    cancelWaiting();
                    toast(getString(R.string.group_join_success));
                    Common.UIHandler.postDelayed(() -> navigateToChat(groupInfo.getGroupName()), 500);
                }
            }, vm.groupId, "", JoinSource.Invitation.value);
        });
    }

    /**
     * 设置已加入状态UI（已是群成员）
     */
    private void setupStartChatUI() {
        // Members only see the start-chat button; a click reads the group name from the current
        // groupsInfo when it is tapped.
        view.joinGroup.setText(io.openim.android.ouicore.R.string.start_chat);
        view.joinGroup.setEnabled(true);
        view.tvTip.setVisibility(View.INVISIBLE);
        view.etContent.setVisibility(View.INVISIBLE);
        view.joinGroup.setOnClickListener(v ->
            navigateToChat(vm.groupsInfo.getValue().getGroupName()));
    }

    /**
     * 跳转到群聊页面
     */
    private void navigateToChat(String groupName) {
        // The chat route receives group_id and name, and this activity finishes afterwards, so it
        // is not left behind the chat screen.
        ARouter.getInstance().build("/conversation/ChatActivity")
            .withString("group_id", vm.groupId)
            .withString("name", groupName)
            .navigation();
        finish();
    }
}
