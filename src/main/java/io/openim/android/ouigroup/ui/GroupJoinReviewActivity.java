/*
 * Lets the user choose one of three join-verification modes for a group, needVerification 0, 1 or
 * 2, each shown as a row with a SlideButton, and saves the choice with setGroupInfo. The switches
 * show the mode from the latest snapshot in vm.groupsInfo, and a new mode appears only once a
 * fetched snapshot carries it. While a request or fetch is in flight, the loading flag disables
 * every row and switch and taps are ignored. pendingMode holds back snapshots that still show the
 * old mode, and applyRequestSeq drops callbacks from older setGroupInfo calls.
 */
package io.openim.android.ouigroup.ui;

import android.os.Bundle;
import android.view.View;

import io.openim.android.ouicore.base.BaseActivity;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper;
import io.openim.android.ouicore.widget.SlideButton;
import io.openim.android.ouigroup.R;
import io.openim.android.ouigroup.databinding.ActivityGroupJoinReviewBinding;
import io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.GroupInfo;

public class GroupJoinReviewActivity extends BaseActivity<GroupVM, ActivityGroupJoinReviewBinding> {

    private SlideButton sbInviteDirect;
    private SlideButton sbAllNeedVerify;
    private SlideButton sbDirectJoin;
    /**
     * True from beginLoading until endLoading; while it is set, selectVerificationMode does
     * nothing and a switch slide is reset to the server state.
     */
    private boolean loading;
    /**
     * 用户刚提交的目标模式；非 null 期间忽略 groupsInfo 中与目标不一致的整群快照（避免旧缓存覆盖 UI）。
     */
    private Integer pendingMode;
    /**
     * 每次发起 setGroupInfo 的递增序号；仅与当前序号一致时才消费本次 onSuccess/onError，否则为过期回调。
     */
    private int applyRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bindVM(GroupVM.class);
        // The id is taken from the intent only when the view model has none yet; an id it already
        // holds is kept.
        if (vm.groupId == null) {
            vm.groupId = getIntent().getStringExtra("group_id");
        }
        super.onCreate(savedInstanceState);
        bindViewDataBinding(ActivityGroupJoinReviewBinding.inflate(getLayoutInflater()));
        initTitleBar();
        bindOptionViews();
        initListeners();
        // The observer is registered before loadGroupInfo, so the fetched snapshot reaches
        // syncFromGroupInfo and ends the loading that loadGroupInfo starts.
        vm.groupsInfo.observe(this, this::syncFromGroupInfo);
        loadGroupInfo();
    }

    private void loadGroupInfo() {
        // pendingMode is still null here, so any snapshot, including null, ends this loading.
        beginLoading();
        vm.getGroupsInfo();
    }

    private void initTitleBar() {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            view.immersiveTitle.getRoot(), 50, null);
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, view.immersiveTitle.getRoot());
        view.immersiveTitle.ivTitleBarLeft.setVisibility(View.VISIBLE);
        view.immersiveTitle.tvTitleBarTitle.setText(getString(R.string.group_join_review));
        view.immersiveTitle.ivTitleBarLeft.setOnClickListener(v -> finish());
    }

    private void bindOptionViews() {
        // The first two rows share one title and differ only in their hints. The third row passes
        // a null hint, so its hint view is hidden.
        bindOptionRow(view.optionInviteDirect,
            getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_member_invite_direct_hint));
        bindOptionRow(view.optionAllNeedVerify,
            getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_all_need_admin_hint));
        bindOptionRow(view.optionDirectJoin,
            getString(R.string.group_join_review_direct_join),
            null);

        sbInviteDirect = view.optionInviteDirect.sbSwitch;
        sbAllNeedVerify = view.optionAllNeedVerify.sbSwitch;
        sbDirectJoin = view.optionDirectJoin.sbSwitch;
    }

    /**
     * A null or empty hint sets the hint view to GONE, so it takes no space in the row.
     */
    private static void bindOptionRow(ItemGroupJoinReviewOptionBinding row, String title, String hint) {
        row.tvTitle.setText(title);
        if (hint != null && !hint.isEmpty()) {
            row.tvHint.setVisibility(View.VISIBLE);
            row.tvHint.setText(hint);
        } else {
            row.tvHint.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // A row tap and a switch slide both map to the same index, and that index is the
        // needVerification value that syncToggleState checks.
        view.optionInviteDirect.getRoot().setOnClickListener(v -> selectVerificationMode(0));
        view.optionAllNeedVerify.getRoot().setOnClickListener(v -> selectVerificationMode(1));
        view.optionDirectJoin.getRoot().setOnClickListener(v -> selectVerificationMode(2));

        sbInviteDirect.setOnSlideButtonClickListener(isOpen -> onSwitchToggled(0, isOpen));
        sbAllNeedVerify.setOnSlideButtonClickListener(isOpen -> onSwitchToggled(1, isOpen));
        sbDirectJoin.setOnSlideButtonClickListener(isOpen -> onSwitchToggled(2, isOpen));
    }

    /**
     * A switch slid on selects its mode. A switch slid off, or any slide during loading, is reset
     * from the server value, so the three switches never drift from the saved state.
     */
    private void onSwitchToggled(int clickedOption, boolean clickedState) {
        if (loading) {
            restoreToggleFromServer();
            return;
        }
        if (clickedState) {
            selectVerificationMode(clickedOption);
        } else {
            // The active option cannot be switched off; revert to the server state.
            restoreToggleFromServer();
        }
    }

    private void selectVerificationMode(int targetMode) {
        if (loading) {
            return;
        }
        // With the server at 2, tapping row 0 sets pendingMode to 0 and keeps the switches on 2.
        // It starts loading and raises the sequence number to n+1, then sends an update holding
        // only the group id and needVerification 0. Tapping row 2 would only resync the switches.
        int serverMode = getServerVerification();
        if (targetMode == serverMode) {
            syncToggleState(serverMode);
            return;
        }
        pendingMode = targetMode;
        // Keep showing the server state until the new mode is confirmed.
        restoreToggleFromServer();
        beginLoading();
        final int seq = ++applyRequestSeq;
        GroupInfo infoUpdate = new GroupInfo();
        infoUpdate.setGroupID(vm.groupId);
        infoUpdate.setNeedVerification(targetMode);
        OpenIMClient.getInstance().groupManager.setGroupInfo(infoUpdate, new OnBase<String>() {
            @Override
            public void onError(int code, String error) {
                // A callback whose seq is below the current applyRequestSeq belongs to an older
                // request and changes nothing.
                if (seq != applyRequestSeq) {
                    return;
                }
                // On error, pendingMode is cleared first so the next snapshot, which still carries
                // the old mode, is accepted and ends loading.
                pendingMode = null;
                toast(error + code);
                refreshGroupInfoAfterApply();
            }

            @Override
            public void onSuccess(String data) {
                if (seq != applyRequestSeq) {
                    return;
                }
                // pendingMode stays set, so snapshots with the old mode are passed over until the
                // second fetch.
                refreshGroupInfoAfterApply();
            }
        });
    }

    /**
     * setGroupInfo 回调后拉取群信息；若 pendingMode 仍未清除，延迟再拉一次以便正确落地。
     */
    private void refreshGroupInfoAfterApply() {
        // If this first fetch returns the new mode, syncFromGroupInfo clears pendingMode and the
        // delayed task does nothing. If it returns the old mode, that snapshot is skipped, and 400
        // ms later pendingMode is cleared and the last fetch decides what the switches show.
        vm.getGroupsInfo();
        // The second fetch runs 400 ms later, and only while the new mode has not been seen yet.
        // No further retries follow it, so pendingMode is dropped and whatever it brings ends
        // loading.
        view.getRoot().postDelayed(() -> {
            if (pendingMode != null) {
                pendingMode = null;
                vm.getGroupsInfo();
            }
        }, 400);
    }

    /**
     * 仅接受与 pendingMode 一致的整群快照作为成功回显依据。
     */
    private void syncFromGroupInfo(GroupInfo groupInfo) {
        // A null snapshot never changes the switches; it ends loading only when no new mode is
        // awaited.
        if (groupInfo == null) {
            // A failed fetch ends loading once no new mode is awaited.
            if (pendingMode == null) {
                endLoading();
            }
            return;
        }
        if (pendingMode != null) {
            // While a mode is awaited, a snapshot carrying any other mode is skipped, and loading
            // stays on.
            if (groupInfo.getNeedVerification() != pendingMode) {
                return;
            }
            pendingMode = null;
        }
        syncToggleState(groupInfo.getNeedVerification());
        endLoading();
    }

    /**
     * With no snapshot yet, the server mode is taken as 2, so tapping row 2 before the first fetch
     * only resyncs the switches.
     */
    private int getServerVerification() {
        GroupInfo info = vm.groupsInfo.getValue();
        return info != null ? info.getNeedVerification() : 2;
    }

    private void restoreToggleFromServer() {
        syncToggleState(getServerVerification());
    }

    /**
     * For 0, 1 or 2 exactly one switch is checked; any other value leaves all three unchecked.
     */
    private void syncToggleState(int needVerification) {
        sbInviteDirect.setChecked(needVerification == 0);
        sbAllNeedVerify.setChecked(needVerification == 1);
        sbDirectJoin.setChecked(needVerification == 2);
    }

    /**
     * The waiting dialog opens only on the change from not loading to loading, so repeated calls
     * do not stack it; interaction is disabled on every call.
     */
    private void beginLoading() {
        if (!loading) {
            loading = true;
            showWaiting();
        }
        setInteractionEnabled(false);
    }

    /**
     * The dialog closes only if loading was set, while interaction is re-enabled on every call,
     * including a null snapshot that arrives when nothing was loading.
     */
    private void endLoading() {
        if (loading) {
            loading = false;
            cancelWaiting();
        }
        setInteractionEnabled(true);
    }

    private void setInteractionEnabled(boolean enabled) {
        view.optionInviteDirect.getRoot().setEnabled(enabled);
        view.optionAllNeedVerify.getRoot().setEnabled(enabled);
        view.optionDirectJoin.getRoot().setEnabled(enabled);
        sbInviteDirect.setEnabled(enabled);
        sbAllNeedVerify.setEnabled(enabled);
        sbDirectJoin.setEnabled(enabled);
    }
}
