/*
 * Shows the requested id at once, then runs two independent lookups that may finish in either
 * order. The public user-info lookup fills in the nickname. The friends-info lookup decides
 * whether the add-friend button shows; that button opens SendVerifyActivity with the same id.
 */
package com.telrotro.app.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrotro.app.databinding.ActivityPersonDetailBinding;

import java.util.Collections;
import java.util.List;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.im.IMBack;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.PublicUserInfo;
import io.openim.android.sdk.models.UserInfo;

/** The user of extra "Id"; a stranger can be sent a friend request (SendVerifyActivity). */
@Route(path = "/main/PersonDetailActivity")
public class PersonDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPersonDetailBinding view = ActivityPersonDetailBinding.inflate(getLayoutInflater());
        setContentView(view.getRoot());
        String id = getIntent().getStringExtra("Id");
        view.userId.setText(id);
        List<String> ids = Collections.singletonList(id);
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(new IMBack<List<PublicUserInfo>>() {
            @Override
            public void onSuccess(List<PublicUserInfo> data) {
                // An empty answer leaves the nickname view as the layout set it.
                if (!data.isEmpty()) view.nickName.setText(data.get(0).getNickname());
            }
        }, ids);
        OpenIMClient.getInstance().friendshipManager.getFriendsInfo(new IMBack<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> data) {
                // Counts as a stranger only when the friends lookup returns nothing and the id is
                // not the logged-in user, so the button stays hidden on one's own page. For
                // example, a friend yields a one-item list, and the button is hidden.
                boolean stranger = data.isEmpty() && !BaseApp.inst().isLoginUser(id);
                view.addFriend.setVisibility(stranger ? View.VISIBLE : View.GONE);
            }
        }, ids, false);
        view.addFriend.setOnClickListener(v ->
            startActivity(new Intent(this, SendVerifyActivity.class).putExtra("Id", id)));
    }
}
