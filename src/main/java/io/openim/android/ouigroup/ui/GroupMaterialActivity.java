/*
 * Runs a group's invite flow. A one-off result callback is registered on the activity's registry
 * and the friend picker is launched. The picked users come back as a JSON list whose user IDs go
 * to the SDK's invite call for the view model's group. The callback unregisters itself before
 * anything else, so each call leaves no registration behind.
 */
package io.openim.android.ouigroup.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.openim.android.ouicore.activity.SelectFriendActivity;
import io.openim.android.ouicore.im.IMBack;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.UserInfo;

/** Group settings screen; here only its invite flow. */
public class GroupMaterialActivity extends AppCompatActivity {
    /** Picks friends (SelectFriendActivity) and invites them into the view model's group. */
    @SuppressWarnings("unchecked")
    public static void inviteIntoGroup(Activity activity, GroupVM vm) {
        // A one-element array lets the lambda reach the launcher it is assigned to, because a
        // local variable cannot be read inside its own initializer.
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // Registering by key on the registry, instead of registerForActivityResult, does not tie
        // the launcher to the activity's creation. The cast throws if the caller is not a
        // ComponentActivity.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("inviteIntoGroup",
            new ActivityResultContracts.StartActivityForResult(), result -> {
                launcher[0].unregister();
                // A cancelled pick or a result without data ends the flow with no invite sent.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
                List<UserInfo> users = new Gson().fromJson(result.getData().getStringExtra("data"),
                    new TypeToken<ArrayList<UserInfo>>() {}.getType());
                List<String> ids = new ArrayList<>();
                for (UserInfo u : users) ids.add(u.getUserID());
                // The reason text is empty, and the answer goes to the default IMBack handling.
                OpenIMClient.getInstance().groupManager.inviteUserToGroup(new IMBack<>(), vm.groupId, ids, "");
            });
        launcher[0].launch(SelectFriendActivity.Companion.start(activity,
            0, activity.getString(io.openim.android.ouicore.R.string.invite)));
    }
}
