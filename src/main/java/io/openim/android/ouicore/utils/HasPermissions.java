/*
 * safeGo runs the action at once when every permission counts as granted. Otherwise, from a
 * FragmentActivity, it adds a headless Request fragment that asks the system; in its result, the
 * fragment runs the action only if all permissions are then granted. From any other context the
 * action is dropped. MANAGE_EXTERNAL_STORAGE cannot be asked for by dialog, so granted checks it
 * separately and the fragment opens its settings page instead.
 */
package io.openim.android.ouicore.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

/** Runs an action once the given permissions are held, asking for them first when needed. */
public class HasPermissions {
    private final Context context;
    private final String[] permissions;

    public HasPermissions(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public boolean all() {
        for (String p : permissions) if (!granted(p)) return false;
        return true;
    }

    /** All-files access is a setting below API 30 not asked for; from 30 on it is granted in the system settings. */
    private boolean granted(String p) {
        if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) return true;
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)
                && (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager());
    }

    public void safeGo(Runnable action) {
        if (all()) {
            action.run();
        } else if (context instanceof FragmentActivity) {
            // commitNow runs the fragment's onCreate, and so the request, before safeGo returns
            // when the activity is already created.
            Request request = new Request();
            request.owner = this;
            request.action = action;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(request, "permissions")
                    .commitNowAllowingStateLoss();
        }
    }

    /** Headless fragment that asks for the permissions (or opens the all-files settings page) and runs the action once granted. */
    public static class Request extends Fragment {
        HasPermissions owner;
        Runnable action;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // owner and action are set on the instance, not in arguments, so a fragment the system
            // re-creates has neither and just removes itself.
            if (owner == null) {
                done();
            } else if (Arrays.asList(owner.permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    && !owner.granted(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                // The action is not run after the settings page. The fragment is removed at once,
                // so the caller has to call safeGo again when the user returns.
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName())));
                done();
            } else {
                requestPermissions(owner.permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Re-checks all() instead of reading grantResults, so the action runs only if every
            // permission is now held; the fragment removes itself either way.
            if (owner.all()) action.run();
            done();
        }

        private void done() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
