/*
 * View binding for the red packet detail layout. inflate builds the layout without a parent. bind
 * casts the root to LinearLayout, and the constructor looks up each view by id once. The fields
 * are plain findViewById results, so a view missing from the layout leaves its field null here
 * instead of failing.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drake.brv.PageRefreshLayout;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ActivityRedpacketDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backIv;
    public final AvatarImage senderAvatar;
    public final TextView senderInfoText, infoText, tvTip;
    public final PageRefreshLayout page;
    public final RecyclerView rvMembers;

    private ActivityRedpacketDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backIv = rootView.findViewById(R.id.backIv);
        senderAvatar = rootView.findViewById(R.id.senderAvatar);
        senderInfoText = rootView.findViewById(R.id.senderInfoText);
        infoText = rootView.findViewById(R.id.infoText);
        tvTip = rootView.findViewById(R.id.tvTip);
        page = rootView.findViewById(R.id.page);
        rvMembers = rootView.findViewById(R.id.rvMembers);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityRedpacketDetailBinding inflate(LayoutInflater inflater) {
        // The only inflate here takes just a LayoutInflater, the form ShyBaseActivity looks up by
        // reflection. With a null parent, the root's layout_ attributes from XML are not applied.
        return bind(inflater.inflate(R.layout.activity_redpacket_detail, null, false));
    }

    public static ActivityRedpacketDetailBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ActivityRedpacketDetailBinding((LinearLayout) rootView);
    }
}
