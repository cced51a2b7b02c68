/*
 * Searches for users or groups by the text typed into a search field and lists the matches. A
 * SearchVM already held in the app cache is reused with its mode and state; otherwise a new one is
 * bound and set to person search. Key events on the field and the cancel button store the text in
 * searchContent and start searchUser or searchGroup. LiveData observers turn the results into
 * Title rows and pass them to one shared adapter, which shows a not-found view when there are no
 * rows. Tapping a row opens the person detail screen or the group detail route, depending on the
 * mode.
 */
package com.telrotro.app.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrotro.app.databinding.ActivitySearchPersonBinding;
import com.telrotro.app.databinding.LayoutSearchItemBinding;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.BaseActivity;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.ex.Title;
import io.openim.android.ouicore.utils.RegexValid;
import io.openim.android.ouicore.vm.SearchVM;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchContactActivity extends
    BaseActivity<SearchVM, ActivitySearchPersonBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A cached SearchVM keeps the isPerson value set by whoever cached it. Only a newly bound
        // VM is forced into person mode here.
        SearchVM cacheVM = (SearchVM) BaseApp.inst().getVMByCache(SearchVM.class);
        if (null == cacheVM) {
            bindVM(SearchVM.class);
            vm.isPerson = true;
        } else {
            bindVMByCache(SearchVM.class);
        }
        super.onCreate(savedInstanceState);
        bindViewDataBinding(ActivitySearchPersonBinding.inflate(getLayoutInflater()));
        view.setSearchVM(vm);
        setLightStatus();
        applyStatusBarInset(view.sink);
        initView();
    }

    // 处理状态栏内边距
    private void applyStatusBarInset(View target) {
        // The original padding is captured once, outside the listener. Each inset dispatch then
        // sets top to base plus status bar height instead of adding it again. For example, a top
        // of 8 with a 24 px bar stays 32 on every pass rather than growing to 56.
        int left = target.getPaddingLeft();
        int top = target.getPaddingTop();
        int right = target.getPaddingRight();
        int bottom = target.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(target, (view, insets) -> {
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            view.setPadding(left, top + statusBarHeight, right, bottom);
            return insets;
        });

        // Forces an inset dispatch so the padding is applied even if the window already delivered
        // its insets before the listener was set.
        ViewCompat.requestApplyInsets(target);
    }

    private void initView() {
        view.searchView.getEditText().setFocusable(true);
        view.searchView.getEditText().setFocusableInTouchMode(true);
        view.searchView.getEditText().requestFocus();
        view.searchView.getEditText().setHint(vm.isPerson ? R.string.search_by_id : R.string.search_group_by_id);
        // The key listener fires for each key event, both down and up, so one key press can start
        // more than one search. Returning false leaves the key to the EditText so the character is
        // still handled normally.
        view.searchView.getEditText().setOnKeyListener((v, keyCode, event) -> {

            vm.searchContent.setValue(view.searchView.getEditText().getText().toString());
            if (vm.isPerson) {
                vm.searchUser(vm.searchContent.getValue());
            } else {
                vm.searchGroup(view.searchView.getEditText().getText().toString());
            }
            return false;
        });

        // One adapter serves both observers. Its isPerson is fixed here and decides what a row tap
        // opens.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, vm.isPerson);
        //设置Adapter
        view.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        view.recyclerView.setAdapter(adapter);


        //监听查找数据返回
        vm.userInfo.observe(this, userInfoList -> {
            String searchContent = vm.searchContent.val();
            if (searchContent.isEmpty() || userInfoList == null) return;
            List<Title> titleList = new ArrayList<>();
            // The search text is classified before mapping rows. "13800000000" (all digits, 11
            // long) is a phone number, "12345" (all digits, other length) is an ID, and "alice" is
            // a nickname. Each row shows the matching field.
            boolean isPhone = RegexValid.isAllNumber(searchContent) && searchContent.length() == 11;
            boolean isId = !isPhone && RegexValid.isAllNumber(searchContent);
            for (UserInfo userInfo : userInfoList) {
                // The row key is always the user ID whatever is displayed, because a tap passes
                // the key to the detail screen.
                Title title = new Title(userInfo.getUserID());
                if (isPhone) {
                    // If the user has no stored phone number, the searched number itself is shown.
                    title.title = TextUtils.isEmpty(userInfo.getPhoneNumber()) ? searchContent : userInfo.getPhoneNumber();
                } else if (isId) {
                    title.title = userInfo.getUserID();
                } else {
                    title.title = userInfo.getNickname();
                }
                titleList.add(title);
            }
            bindData(adapter, titleList);
        });


        //监听查询群组返回
        vm.groupsInfo.observe(this, infoList -> {
            // Results are ignored while the search text is empty. Each group row shows its group
            // ID and uses it as the key.
            if (vm.searchContent.getValue().isEmpty()) return;
            List<Title> titleList = new ArrayList<>();
            for (GroupInfo groupInfo : infoList) {
                Title title = new Title(groupInfo.getGroupID());
                title.title = groupInfo.getGroupID();
                titleList.add(title);
            }
            bindData(adapter, titleList);
        });

        view.ivBack.setOnClickListener(v -> finish());

        view.cancel.setOnClickListener(v -> {
            vm.searchContent.setValue(view.searchView.getEditText().getText().toString());
            if (vm.isPerson) {
                vm.searchUser(vm.searchContent.getValue());
            } else {
                vm.searchGroup(view.searchView.getEditText().getText().toString());
            }
        });
    }

    /**
     * A null or empty list shows notFind and hides the list but leaves the adapter's previous rows
     * in place. A non-empty list swaps in the new rows and redraws them all.
     */
    private void bindData(RecyclerViewAdapter adapter, List<Title> allList) {
        if (allList == null || allList.isEmpty()) {
            view.notFind.setVisibility(View.VISIBLE);
            view.recyclerView.setVisibility(View.GONE);
        } else {
            view.notFind.setVisibility(View.GONE);
            view.recyclerView.setVisibility(View.VISIBLE);

            adapter.setUserInfoList(allList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds Title rows to LayoutSearchItemBinding views. The rows come from setUserInfoList, and
     * isPerson selects the tap target.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.AViewHolder> {

        List<Title> titles = new ArrayList<>();
        Context context;
        boolean isPerson;

        public RecyclerViewAdapter(Context context, boolean isPerson) {
            this.context = context;
            this.isPerson = isPerson;
        }

        /**
         * Keeps the caller's list reference, so the caller must notify the adapter after this
         * call, as bindData does.
         */
        public void setUserInfoList(List<Title> titles) {
            this.titles = titles;
        }

        @Override
        public AViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AViewHolder(LayoutSearchItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }

        @Override
        public void onBindViewHolder(AViewHolder aViewHolder, int i) {
            Title title = titles.get(i);
            // The row text is a colon, two spaces, then the title, for example ":  12345".
            aViewHolder.view.userId.setText(":" + "  " + title.title);
            aViewHolder.view.getRoot().setOnClickListener(v -> {
                // Person rows start PersonDetailActivity with the key as extra "Id". Group rows
                // navigate to the "/group/GroupDetailActivity" route with the key as "group_id".
                if (isPerson)
                    context.startActivity(new Intent(context, PersonDetailActivity.class)
                        .putExtra("Id", title.key));
                else
                    ARouter.getInstance().build("/group/GroupDetailActivity")
                        .withString("group_id", title.key).navigation();
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        public static class AViewHolder extends RecyclerView.ViewHolder {

            public final LayoutSearchItemBinding view;

            public AViewHolder(LayoutSearchItemBinding view) {
                super(view.getRoot());
                this.view = view;
            }
        }
    }
}
