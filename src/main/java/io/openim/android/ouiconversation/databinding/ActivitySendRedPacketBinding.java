/*
 * View binding for the send red packet layout. bind casts the root to LinearLayout and keeps the
 * three input fields and the send button, each found once by id. inflate builds the layout with no
 * parent.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouiconversation.R;

public final class ActivitySendRedPacketBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etRedAmount, etRedCount, etRedGreet;
    public final Button btnRedSend;

    private ActivitySendRedPacketBinding(LinearLayout rootView) {
        this.rootView = rootView;
        etRedAmount = rootView.findViewById(R.id.etRedAmount);
        etRedCount = rootView.findViewById(R.id.etRedCount);
        etRedGreet = rootView.findViewById(R.id.etRedGreet);
        btnRedSend = rootView.findViewById(R.id.btnRedSend);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySendRedPacketBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent or attaching; whoever shows the root supplies its layout
        // params.
        return bind(inflater.inflate(R.layout.activity_send_red_packet, null, false));
    }

    public static ActivitySendRedPacketBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ActivitySendRedPacketBinding((LinearLayout) rootView);
    }
}
