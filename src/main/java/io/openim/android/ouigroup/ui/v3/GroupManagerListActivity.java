/*
 * Shows the owner and administrators of one group in a five-column grid, loaded through the OpenIM
 * SDK, and lets the user promote, demote, remove or mention members. onCreate finds a
 * GroupMemberVM by the tag in the "result" extra and, if it exists, a GroupVM, then builds the
 * title bar, the grid adapter and the listeners. Each reload goes through update() to
 * loadMember(), which rebuilds the whole item list. The isEditing flag is shared by loadMember and
 * the adapter's bind code and decides whether the "add" and "del" tiles or the per-member delete
 * badges appear.
 */
package io.openim.android.ouigroup.ui.v3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.adapter.RecyclerViewAdapter;
import io.openim.android.ouicore.adapter.ViewHol;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.base.BasicActivity;
import io.openim.android.ouicore.base.vm.injection.Easy;
import io.openim.android.ouicore.databinding.LayoutMemberActionBinding;
import io.openim.android.ouicore.entity.ExGroupMemberInfo;
import io.openim.android.ouicore.ex.MultipleChoice;
import io.openim.android.ouicore.im.IMBack;
import io.openim.android.ouicore.utils.Constants;
import io.openim.android.ouicore.utils.L;
import io.openim.android.ouicore.utils.OnDedrepClickListener;
import io.openim.android.ouicore.vm.GroupMemberVM;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper;
import io.openim.android.ouigroup.databinding.ActivityGroupManagerListBinding;
import io.openim.android.ouigroup.ui.GroupMaterialActivity;
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 群管理
 */
public class GroupManagerListActivity
    extends BasicActivity<ActivityGroupManagerListBinding> {
    /**
     * Used only for logging when the GroupVM lookup fails.
     */
    private final String TAG = "SuperGroupMemberActivity";
    private GroupMemberVM vm;
    private GroupVM groupVM;
    private RecyclerViewAdapter adapter;
    /**
     * False shows the add and del tiles and hides the badges. True hides the tiles, shows a badge
     * on each member except the logged-in user, and shows submit2 for leaving the mode.
     */
    private boolean isEditing = false;
    /**
     * Key under which vm was found; recycle() deletes vm under the same key.
     */
    private String vmTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both view models are looked up before any view code runs, because initView and listener
        // dereference vm directly.
        vmTag = getIntent().getStringExtra("result");
        vm = Easy.find(GroupMemberVM.class, vmTag);
        // The lookup may throw; the exception is logged and groupVM stays null, which listener and
        // the kick handler check for.
        try {
            groupVM = Easy.find(GroupVM.class);
        } catch (Exception e) {
            L.e(TAG, "Exception: " + e.getMessage(), e);
        }
        super.onCreate(savedInstanceState);
        viewBinding(ActivityGroupManagerListBinding.inflate(getLayoutInflater()));
        initTitleBar();
        initView();
        listener();
    }

    private void initTitleBar() {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(view.immersiveTitle.getRoot(), 50F, null);
        // 沉浸式标题栏
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, view.immersiveTitle.getRoot());
        // 设置标题栏内容
        view.immersiveTitle.ivTitleBarLeft.setVisibility(View.VISIBLE);
        view.immersiveTitle.ivTitleBarLeft.setOnClickListener(v -> finish());
        view.immersiveTitle.ivTitleBarRight.setVisibility(View.VISIBLE);
        view.immersiveTitle.ivTitleBarRight.setImageResource(R.drawable.ic_more);
        view.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manager);
        view.immersiveTitle.submit2.setVisibility(View.GONE);
    }

    private void listener() {
        if (groupVM != null) {
            // Only group events whose key equals the string "10006" trigger a full reload.
            groupVM.subscribe(this, subject -> {
                if (Objects.equals(subject.key, "10006")) {
                    update();
                }
            });
        }

        view.atAll.setOnClickListener(new OnDedrepClickListener() {
            @Override
            public void click(View v) {
                // Adds a pseudo-choice keyed "AtAllTag" and named with the all-members string,
                // then runs vm's finish callback with this activity before closing it, so whoever
                // installed vm receives that choice.
                MultipleChoice multipleChoice = new MultipleChoice("AtAllTag");
                multipleChoice.name = getString(R.string.all_person);
                vm.addChoice(multipleChoice);
                vm.onFinish(GroupManagerListActivity.this);
                finish();
            }
        });
        view.immersiveTitle.ivTitleBarRight.setOnClickListener(v -> {
            // A new popup and binding are built on every tap, so no state carries over between
            // openings.
            final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            final LayoutMemberActionBinding ab =
                LayoutMemberActionBinding.inflate(getLayoutInflater());

            // The remove entry is shown only when vm reports the user as owner or admin.
            ab.deleteFriend.setVisibility(vm.isOwnerOrAdmin ? View.VISIBLE : View.GONE);
            ab.addFriend.setOnClickListener(v2 -> {
                // Any exception from the GroupVM lookup is swallowed, and the popup is still
                // dismissed.
                try {
                    GroupMaterialActivity.inviteIntoGroup(GroupManagerListActivity.this,
                        Easy.find(GroupVM.class));
                } catch (Exception ignored) {
                }
                window.dismiss();
            });

            ab.deleteFriend.setOnClickListener(v2 -> {
                // This tag matches the "result" extra passed at the startActivity call below, so
                // the opened member screen finds this instance rather than the field vm, which the
                // local variable shadows here.
                GroupMemberVM vm = Easy.installVM(GroupMemberVM.class,
                    "SuperGroupMemberActivity&" + "deleteFriend");
                vm.groupId = this.vm.groupId;
                vm.setIntention(GroupMemberVM.Intention.AT);
                vm.isRemoveOwnerAndAdmin = false;// 普通成员和群主、管理员都能选
                vm.isSearchSingle = true;// 单选
                // On finish, each selected choice key is collected as a user ID and those users
                // are kicked through groupVM if it exists. The picker activity is then closed
                // either way.
                vm.setOnFinishListener(fromActivity -> {
                    List<String> userIds = new ArrayList<>();
                    for (MultipleChoice choice : vm.choiceList.val()) {
                        userIds.add(choice.key);
                    }
                    // 踢出所选成员
                    GroupVM vmGroup = this.groupVM;
                    if (vmGroup != null) {
                        vmGroup.kickGroupMember(userIds);
                    }
                    fromActivity.finish();
                });
                startActivity(new Intent(this, SuperGroupMemberActivity.class).putExtra(
                    "result",
                    "SuperGroupMemberActivity"
                        + "&deleteFriend"));
                window.dismiss();
            });

            window.setContentView(ab.getRoot());
            // Together with outside-touchable, a background drawable lets a tap outside the popup
            // dismiss it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.setOnDismissListener(() -> {
            });
            window.showAsDropDown(v);
        });

        // 观察选择列表
        vm.choiceList.observe(this, multipleChoices -> {
            adapter.notifyDataSetChanged();
        });
    }

    private void loadMember() {
        // The confirm button is shown only in edit mode, because it is the way out of that mode.
        view.immersiveTitle.submit2.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(new OnBase<List<GroupMembersInfo>>() {
            @Override
            public void onSuccess(List<GroupMembersInfo> groupMembersInfos) {
                OnBase.super.onSuccess(groupMembersInfos);

                // Each SDK member is wrapped so that the marker tiles can share the same list
                // type. Marker tiles carry only a key and no groupMembersInfo.
                final List<ExGroupMemberInfo> exGroupMemberInfos = new ArrayList<>();
                for (GroupMembersInfo data : groupMembersInfos) {
                    ExGroupMemberInfo exGroupMemberInfo1 = new ExGroupMemberInfo();
                    exGroupMemberInfo1.groupMembersInfo = data;
                    exGroupMemberInfos.add(exGroupMemberInfo1);
                }

                // The markers are appended after the members, so they show last. For example, two
                // admins in normal mode give four items (admin, admin, add, del), while edit mode
                // gives only the two admins.
                if (!isEditing) {
                    ExGroupMemberInfo data = new ExGroupMemberInfo();
                    data.key = "add";
                    exGroupMemberInfos.add(data);

                    ExGroupMemberInfo data1 = new ExGroupMemberInfo();
                    data1.key = "del";
                    exGroupMemberInfos.add(data1);
                }

                // The adapter's items are replaced wholesale, so bind code rereads isEditing for
                // every tile.
                adapter.setItems(exGroupMemberInfos);
            }
        }, vm.groupId);
    }

    private void initView() {
        // The mention-all row appears only when the intention is AT and the user is owner or
        // admin.
        view.atAll.setVisibility(vm.isAt() && vm.isOwnerOrAdmin ? View.VISIBLE : View.GONE);
        view.immersiveTitle.ivTitleBarRight.setVisibility(vm.isCheck() ? View.VISIBLE : View.GONE);

        if (vm.isMultiple2()) {
            view.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manager);
        }

        // 设置 GridLayoutManager，每行显示 5 个成员
        final int spanCount = 5;
        view.recyclerview.setLayoutManager(new GridLayoutManager(this, spanCount));
        // Leaves edit mode and reloads, so the add and del tiles return and the badges hide.
        view.immersiveTitle.submit2.setOnClickListener(v -> {
            isEditing = false;
            loadMember();
        });

        adapter = new RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHol.ItemViewHo2(parent);
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder holder,
                                   ExGroupMemberInfo data, int position) {
                // onCreateViewHolder only creates ItemViewHo2, so the cast holds for every item.
                ViewHol.ItemViewHo2 itemViewHolder = (ViewHol.ItemViewHo2) holder;
                // Marker keys are checked first because marker items have no groupMembersInfo to
                // read.
                if ("add".equals(data.key)) { // 添加人
                    itemViewHolder.view.nickName.setText("");
                    itemViewHolder.view.ivDel.setVisibility(View.GONE);
                    itemViewHolder.view.avatar.getRoundImageView().setImageResource(R.drawable.im_manager_add);
                } else if ("del".equals(data.key)) { // 删除人
                    itemViewHolder.view.nickName.setText("");
                    itemViewHolder.view.ivDel.setVisibility(View.GONE);
                    itemViewHolder.view.avatar.getRoundImageView().setImageResource(R.drawable.im_manager_del);
                } else { // 群主、管理员
                    // 加载头像
                    itemViewHolder.view.avatar.load(
                        data.groupMembersInfo.getFaceURL(),
                        false,
                        data.groupMembersInfo.getNickname(),
                        Constants.isGfUser(data.groupMembersInfo.getUserID()));
                    itemViewHolder.view.nickName.setText(data.groupMembersInfo.getNickname());

                    // The logged-in user never gets a badge, so users cannot demote themselves
                    // from this screen.
                    if (BaseApp.inst().isLoginUser(data.groupMembersInfo.getUserID())) {
                        itemViewHolder.view.ivDel.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.view.ivDel.setVisibility(isEditing ? View.VISIBLE : View.GONE);
                    }
                }

                // 取消管理员
                itemViewHolder.view.ivDel.setOnClickListener(new OnDedrepClickListener() {
                    @Override
                    public void click(View v) {
                        final SetGroupMemberInfo memberInfo = new SetGroupMemberInfo();
                        memberInfo.setGroupID(vm.groupId);
                        memberInfo.setUserID(data.groupMembersInfo.getUserID());
                        // 降级成员
                        memberInfo.setRoleLevel(20);
                        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(
                            memberInfo,
                            new IMBack<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // Reloads without changing isEditing, so the screen stays in
                                    // edit mode after a demotion.
                                    loadMember();
                                }

                                @Override
                                public void onError(int error, String errMsg) {
                                    // Errors go to IMBack's default handling, and the list is not
                                    // reloaded.
                                    super.onError(error, errMsg);
                                }
                            });
                    }
                });

                // 点击条目：添加管理员、进入编辑或查看成员详情
                itemViewHolder.view.getRoot().setOnClickListener(v -> {
                    if ("add".equals(data.key)) {
                        // Installs a GroupMemberVM under the default key for the same group with
                        // the SELECT_MULTIPLE2 intention. The member screen is opened without a
                        // "result" extra, and finishing it reloads this grid.
                        GroupMemberVM vm = Easy.installVM(GroupMemberVM.class);
                        vm.groupId = GroupManagerListActivity.this.vm.groupId;
                        vm.setIntention(GroupMemberVM.Intention.SELECT_MULTIPLE2);
                        vm.setOnFinishListener2(fromActivity -> {
                            loadMember();
                        });
                        startActivity(new Intent(GroupManagerListActivity.this,
                            SuperGroupMemberActivity.class));
                        return;
                    }
                    if ("del".equals(data.key)) {
                        // Enters edit mode and reloads, which removes the marker tiles and shows
                        // the badges.
                        isEditing = true;
                        loadMember();
                        return;
                    }
                    // Member tiles open the person-detail route with the member's user ID and this
                    // group's ID.
                    ARouter.getInstance().build("/main" + "/PersonDetailActivity").withString(
                        "Id",
                        data.groupMembersInfo.getUserID()).withString("group_id", vm.groupId).navigation();
                });
            }
        };
        view.recyclerview.setAdapter(adapter);
        // update() performs the first load once the adapter is attached.
        update();
    }

    private void update() {
        // vm.page is reset to 0 before loadMember fetches the owner and admins again.
        vm.page = 0;
        loadMember();
    }

    @Override
    protected void recycle() {
        // Removes the view model registered under vmTag when the activity is recycled.
        Easy.delete(GroupMemberVM.class, vmTag);
    }
}
