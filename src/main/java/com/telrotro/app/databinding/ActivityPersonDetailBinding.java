/*
 * Wraps the activity_person_detail layout with direct references to its nickname, user id and
 * add-friend text views. The one inflate method inflates without a parent and the constructor
 * resolves all three ids once; the root is kept as a plain View.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ActivityPersonDetailBinding implements ViewBinding {
    private final View rootView;
    public final TextView nickName;
    public final TextView userId;
    public final TextView addFriend;

    private ActivityPersonDetailBinding(View rootView) {
        this.rootView = rootView;
        nickName = rootView.findViewById(R.id.nickName);
        userId = rootView.findViewById(R.id.userId);
        addFriend = rootView.findViewById(R.id.addFriend);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityPersonDetailBinding inflate(LayoutInflater inflater) {
        return new ActivityPersonDetailBinding(inflater.inflate(R.layout.activity_person_detail, null, false));
    }
}
