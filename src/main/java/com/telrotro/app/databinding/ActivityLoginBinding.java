/*
 * Holds the root, the account and password fields and the login button of the activity_login
 * layout. Unlike bindings that search inside their constructor, bind resolves the three views and
 * passes them to a constructor that only stores them.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ActivityLoginBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etAccount;
    public final EditText etPassword;
    public final TextView loginTv;

    private ActivityLoginBinding(LinearLayout rootView, EditText etAccount, EditText etPassword, TextView loginTv) {
        this.rootView = rootView;
        this.etAccount = etAccount;
        this.etPassword = etPassword;
        this.loginTv = loginTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // The password field's id comes from the ouicore module's R class rather than the app's,
        // so the layout must declare that id for etPassword to be non-null.
        return new ActivityLoginBinding((LinearLayout) rootView, rootView.findViewById(R.id.etAccount),
                rootView.findViewById(io.openim.android.ouicore.R.id.etPassword), rootView.findViewById(R.id.loginTv));
    }
}
