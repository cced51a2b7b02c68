/*
 * Chat screen over ChatVM and RedViewModel. onCreate sets up the message list and attaches one
 * InputExpandFragment that is given the same ChatVM. Messages reload on every resume and whenever
 * the Obs observable sends tag 10008. Each row shows a text summary, a send or upload state with a
 * cancel button, and a click that claims a red packet before opening its detail. Calls go through
 * the ARouter calling service and only in single chats.
 */
package io.openim.android.ouiconversation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrotro.shybase.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.ui.fragment.InputExpandFragment;
import io.openim.android.ouiconversation.ui.red.RedPacketDetailActivity;
import io.openim.android.ouiconversation.vm.ChatVM;
import io.openim.android.ouiconversation.vm.RedViewModel;
import io.openim.android.ouicore.adapter.RecyclerViewAdapter;
import io.openim.android.ouicore.entity.RedPacketMsgBean;
import io.openim.android.ouicore.im.CallRecordHelper;
import io.openim.android.ouicore.im.IMUtil;
import io.openim.android.ouicore.net.bage.GsonHel;
import io.openim.android.ouicore.services.CallingService;
import io.openim.android.ouicore.utils.Constants;
import io.openim.android.ouicore.utils.Obs;
import io.openim.android.sdk.models.Message;
import kotlin.Unit;

/**
 * Chat with a user (extra "user_id") or a group ("group_id"), titled by extra "name": the messages with their
 * upload state, and the + panel (InputExpandFragment). A red-packet row claims the packet and opens its detail.
 */
@Route(path = "/conversation/ChatActivity")
public class ChatActivity extends AppCompatActivity implements Observer {
    private ChatVM vm;
    private RedViewModel redVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        vm = new ViewModelProvider(this).get(ChatVM.class);
        redVM = new ViewModelProvider(this).get(RedViewModel.class);
        // After a rotation the kept ChatVM already has an id, so init is skipped and its state
        // survives. If both extras are null, init runs again on every creation.
        if (vm.userID == null && vm.groupID == null)
            vm.init(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("group_id"));
        ((TextView) findViewById(R.id.chatTitle)).setText(getIntent().getStringExtra("name"));
        RecyclerView list = findViewById(R.id.chatMessages);
        list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewAdapter<Message, MsgHolder> adapter = new RecyclerViewAdapter<Message, MsgHolder>(MsgHolder.class) {
            @Override
            public void onBindView(@NonNull MsgHolder holder, Message msg, int position) {
                bindRow(holder, msg);
            }
        };
        list.setAdapter(adapter);
        // Each emitted list replaces the adapter's items.
        vm.messages.observe(this, adapter::setItems);

        // The panel is only shown or hidden, never removed, so uploads it started keep their observers.
        InputExpandFragment panel = (InputExpandFragment) getSupportFragmentManager().findFragmentById(R.id.chatPanel);
        // After recreation the fragment manager has already restored the panel, so a new one is
        // made only the first time. setChatVM runs in both cases, so a restored panel gets the
        // current ChatVM.
        if (panel == null) panel = new InputExpandFragment();
        panel.setChatVM(vm);
        // commitNow adds the panel before onCreate returns; a restored panel is already added and
        // is skipped.
        if (!panel.isAdded()) getSupportFragmentManager().beginTransaction().add(R.id.chatPanel, panel).commitNow();
        View panelView = findViewById(R.id.chatPanel);
        findViewById(R.id.chatMore).setOnClickListener(v ->
                panelView.setVisibility(panelView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Paired with the removal in onDestroy, so updates also arrive while the screen is in the
        // background.
        Obs.inst().addObserver(this);
    }

    /** Messages sent from other screens (a red packet) or added by a call record show up on return. */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, which gives the first load.
        vm.loadMessages();
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be an Obs.Message; any other or null argument throws here. Tags other than
        // 10008 are ignored.
        if (((Obs.Message) arg).tag == 10008) vm.loadMessages();
    }

    @Override
    protected void onDestroy() {
        Obs.inst().deleteObserver(this);
        super.onDestroy();
    }

    private void bindRow(MsgHolder h, Message msg) {
        h.content.setText(describe(msg));
        Integer percent = vm.uploadProgress.get(msg.getClientMsgID());
        // Example: status 3 shows the failure text even when progress is recorded. Otherwise a
        // recorded 40 gives the uploading text with 40, and no entry gives an empty state.
        boolean failed = msg.getStatus() == 3;
        h.state.setText(failed ? getString(R.string.chat_send_failed)
                : percent != null ? getString(R.string.chat_uploading_fmt, percent) : "");
        // Rows are recycled, so visibility and both listeners are set again on every bind.
        h.cancel.setVisibility(!failed && vm.canCancel(msg) ? View.VISIBLE : View.GONE);
        h.cancel.setOnClickListener(v -> vm.cancelUpload(msg));
        RedPacketMsgBean red = redPacketOf(msg);
        // A row without a red packet gets a null listener, which clears the one a recycled row may
        // still have.
        h.itemView.setOnClickListener(red == null ? null : v -> openRedPacket(msg, red));
    }

    private String describe(Message msg) {
        // Only these content types get text; any other shows an empty line.
        switch (msg.getContentType()) {
            case 101:
                return msg.getTextElem().getContent();
            case 102:
                return getString(R.string.chat_msg_image_fmt, msg.getPictureElem().getSourcePicture().getUrl());
            case 104:
                String url = msg.getVideoElem().getVideoUrl();
                // Prefers the URL and falls back to the local video path when the URL is null.
                return getString(R.string.chat_msg_video_fmt, url != null ? url : msg.getVideoElem().getVideoPath());
            case 105:
                return getString(R.string.chat_msg_file_fmt, msg.getFileElem().getFileName());
            case 110:
                // Type 110 is shared. A payload that parses as a red packet shows its greeting;
                // anything else is read as a call record.
                RedPacketMsgBean red = redPacketOf(msg);
                return red != null ? getString(R.string.chat_msg_red_fmt, red.getGreet())
                        : CallRecordHelper.displayText(CallRecordHelper.parse(msg.getCustomElem().getData()));
            default:
                return "";
        }
    }

    private static RedPacketMsgBean redPacketOf(Message msg) {
        // Returns null for other content types or a missing custom element, without parsing.
        if (msg.getContentType() != 110 || msg.getCustomElem() == null) return null;
        try {
            RedPacketMsgBean bean = GsonHel.fromJson(msg.getCustomElem().getData(), RedPacketMsgBean.class);
            // A 110 payload whose customType is not IMUtil.RED_PACKET also gives null.
            return bean != null && bean.getCustomType() == IMUtil.RED_PACKET ? bean : null;
        } catch (RuntimeException e) {
            // Malformed JSON gives null, so the row is shown as a call record and is not
            // clickable.
            return null;
        }
    }

    /** Claims the packet; the detail opens either way (a failure, e.g. all claimed, is toasted). */
    private void openRedPacket(Message msg, RedPacketMsgBean red) {
        // Built before the claim so both callbacks open the same detail; the sender id comes from
        // the message, not from the payload.
        Intent detail = new Intent(this, RedPacketDetailActivity.class)
                .putExtra(RedPacketDetailActivity.EXTRA_RED_ID, red.getRedPacketID())
                .putExtra(RedPacketDetailActivity.EXTRA_RED_TYPE, red.getType())
                .putExtra(RedPacketDetailActivity.EXTRA_RED_NAME, red.getFromName())
                .putExtra(RedPacketDetailActivity.EXTRA_FROM_UID, msg.getSendID());
        // Kotlin function types called from Java must return Unit.INSTANCE. The claimed value is
        // not used here.
        redVM.getRedPacket(red.getRedPacketID(), received -> {
            startActivity(detail);
            return Unit.INSTANCE;
        }, error -> {
            ToastUtils.toast(error);
            startActivity(detail);
            return Unit.INSTANCE;
        });
    }

    public void voice() {
        call(false);
    }

    public void video() {
        call(true);
    }

    /** A voice call when voice calls are switched on, a video call otherwise. */
    public void goToCall() {
        // Example: voice_switch 1 passes false, a voice call; 0 or any other value passes true, a
        // video call.
        call(Constants.voice_switch != 1);
    }

    private void call(boolean video) {
        // Looked up on each call. A null service or a group chat makes the call do nothing.
        CallingService service = (CallingService) ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation();
        if (service != null && vm.isSingleChat) service.call(vm.userID, video);
    }

    public static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView content, state, cancel;

        public MsgHolder(View parent) {
            // parent must be a ViewGroup. Because attachToRoot is false, it only supplies the
            // context and layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, (ViewGroup) parent, false));
            content = itemView.findViewById(R.id.msgContent);
            state = itemView.findViewById(R.id.msgState);
            cancel = itemView.findViewById(R.id.msgCancel);
        }
    }
}
