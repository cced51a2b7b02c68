/*
 * Sends a friend or group verification request for the ID passed in the launching Intent. The "Id"
 * extra becomes searchContent, and "is_person" (default true) picks the mode, the title text and
 * whether a default greeting is filled in. The title bar's send button calls vm.addFriend.
 * onSuccess returns result code 20000 with the target ID under "groupId" and closes the screen.
 */
package com.telrotro.app.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telrotro.app.databinding.ActivitySendVerifyBinding;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.BaseActivity;
import io.openim.android.ouicore.vm.SearchVM;
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper;

public class SendVerifyActivity extends
    BaseActivity<SearchVM, ActivitySendVerifyBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bindVM(SearchVM.class);
        super.onCreate(savedInstanceState);
        bindViewDataBinding(ActivitySendVerifyBinding.inflate(getLayoutInflater()));
        view.setSearchVM(vm);
        vm.searchContent.setValue(getIntent().getStringExtra("Id"));
        vm.isPerson = getIntent().getBooleanExtra("is_person", true);
        // 如果发起好友申请，没有验证信息，则给默认值
        if (vm.isPerson && TextUtils.isEmpty(vm.hail.getValue())) {
            vm.hail.setValue(getString(R.string.default_friend_request_reason));
        }
        initTitleBar();
        click();
    }

    private void initTitleBar() {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(view.immersiveTitle.getRoot(), 50, null);
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, view.immersiveTitle.getRoot());
        view.immersiveTitle.ivTitleBarLeft.setVisibility(View.VISIBLE);
        view.immersiveTitle.ivTitleBarLeft.setOnClickListener(v -> finish());
        view.immersiveTitle.tvTitleBarTitle.setText(vm.isPerson ? R.string.friend_verify : R.string.group_verify);
        view.immersiveTitle.submit2.setVisibility(View.VISIBLE);
        view.immersiveTitle.submit2.setText(R.string.send);
        view.immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void click() {
        // The same addFriend call is made in both friend and group mode.
        view.immersiveTitle.submit2.setOnClickListener(v -> vm.addFriend());
    }

    @Override
    public void onSuccess(Object data) {
        // The extra is named "groupId" but carries searchContent, so in person mode it holds the
        // user ID.
        setResult(20000, new Intent().putExtra("groupId", vm.searchContent.getValue()));
        finish();
    }

}
