/*
 * Shows a group's notice in a text field and lets the title-bar button switch the field between
 * editing and saving. An edit click enables the field, puts the cursor at the end and relabels the
 * button "finish". The next click disables the field and restores the edit label, then sends the
 * text with setGroupInfo if it differs from the stored notice. Each groupsInfo emission overwrites
 * the field with the stored notice.
 */
package io.openim.android.ouigroup.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.BaseActivity;
import io.openim.android.ouicore.utils.Obs;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper;
import io.openim.android.ouigroup.databinding.ActivityGroupNoticeBinding;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.GroupInfo;

import java.util.Objects;

public class GroupNoticeActivity extends BaseActivity<GroupVM, ActivityGroupNoticeBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        bindVM(GroupVM.class);
        // The group id comes from the "group_id" extra and is set before the fetch starts.
        vm.groupId = getIntent().getStringExtra("group_id");
        vm.getGroupsInfo();
        super.onCreate(savedInstanceState);
        bindViewDataBinding(ActivityGroupNoticeBinding.inflate(getLayoutInflater()));
        // The binding receives the view model, so the layout can read it.
        view.setGroupVM(vm);
        initTitleBar();
        initView();
        listener();
    }

    private void initTitleBar() {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
                view.immersiveTitle.getRoot(), 50, null);
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, view.immersiveTitle.getRoot());
        view.immersiveTitle.ivTitleBarLeft.setVisibility(View.VISIBLE);
        view.immersiveTitle.tvTitleBarTitle.setText(getString(R.string.group_notice));
        // The button starts with the edit label and icon, and each save switches it back to the
        // same pair.
        view.immersiveTitle.submit2.setVisibility(View.VISIBLE);
        view.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit);
        view.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(this, io.openim.android.ouicore.R.drawable.ic_im_edit),
                null, null, null);
        view.immersiveTitle.ivTitleBarLeft.setOnClickListener(v -> finish());
    }

    private void listener(){
        // Each emission replaces the field text, which drops any unsaved edit.
        vm.groupsInfo.observe(this, groupInfo -> view.etContent.setText(groupInfo.getNotification()));
    }

    private void initView(){
        view.immersiveTitle.submit2.setOnClickListener(v -> {
            // An enabled field means this click is a save. The field is locked and the button
            // reset first, so the UI leaves edit mode even when nothing is sent.
            if (view.etContent.isEnabled()) {
                view.etContent.setEnabled(false);
                view.etContent.clearFocus();
                view.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit);
                view.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(this, io.openim.android.ouicore.R.drawable.ic_im_edit),
                        null, null, null);
                String inputNotice = String.valueOf(view.etContent.getText());

                // Text equal to the stored notice sends no request; the field simply becomes
                // read-only again.
                if(inputNotice.equals(vm.groupsInfo.val().getNotification())) {
                    return;
                }

                // The update carries only the group id and the new notification text.
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroupID(vm.groupsInfo.val().getGroupID());
                groupInfo.setNotification(inputNotice);

                OpenIMClient.getInstance().groupManager.setGroupInfo(groupInfo, new OnBase<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // On success, event 10007 is posted through Obs. A failure shows the
                        // error and puts the saved notice back in the read-only field.
                        Obs.newMessage(10007);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // On failure, the field shows the stored notice from groupsInfo again,
                        // dropping the rejected text, and the toast shows the error text followed
                        // by its code.
                        view.etContent.setText(vm.groupsInfo.val().getNotification());
                        toast(error + code);
                    }
                });

            } else {
                // Entering edit mode enables and focuses the field and puts the cursor after the
                // last character; the button then shows "finish" with the confirm icon.
                view.etContent.setEnabled(true);
                view.etContent.requestFocus();
                view.etContent.setSelection(Objects.requireNonNull(view.etContent.getText()).length());
                view.immersiveTitle.submit2.setText(io.openim.android.ouicore.R.string.finish);
                view.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(this, io.openim.android.ouicore.R.drawable.ic_im_confirm),
                        null, null, null);
            }
        });
    }
}
