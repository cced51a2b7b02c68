/*
 * Holds the state of a group member picker: the group, what the pick is for, paging, and the
 * chosen members as an observable list. The intention is set through the chained setIntention and
 * read by the is checks. addChoice grows the list, and onFinish hands the picker activity to
 * whichever finish listener was registered.
 */
package io.openim.android.ouicore.vm;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import io.openim.android.ouicore.base.BaseViewModel;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.ex.MultipleChoice;

/** What a member picker is for, and the members picked in it. */
public class GroupMemberVM extends BaseViewModel {
    public enum Intention {
        /** Look at the members. */
        CHECK,
        /** Pick members (to mention, or as the screen's caller decides). */
        AT,
        /** Pick several members to make admins. */
        SELECT_MULTIPLE2
    }

    public interface OnFinishListener {
        void finish(Activity fromActivity);
    }

    public String groupId;
    public boolean isOwnerOrAdmin;
    /** True: the owner and the admins are left out of the picker. */
    public boolean isRemoveOwnerAndAdmin = true;
    public boolean isSearchSingle;
    public int page;
    /**
     * Starts as an empty list, so val() is not null before the first pick.
     */
    public final State<List<MultipleChoice>> choiceList = new State<>(new ArrayList<>());
    private Intention intention = Intention.CHECK;
    private OnFinishListener onFinishListener, onFinishListener2;

    public GroupMemberVM setIntention(Intention intention) {
        this.intention = intention;
        return this;
    }

    public boolean isAt() {
        return intention == Intention.AT;
    }

    public boolean isCheck() {
        return intention == Intention.CHECK;
    }

    public boolean isMultiple2() {
        return intention == Intention.SELECT_MULTIPLE2;
    }

    public void addChoice(MultipleChoice choice) {
        // contains relies on MultipleChoice's equals. update runs even for a duplicate, so
        // observers refresh either way.
        if (!choiceList.val().contains(choice)) choiceList.val().add(choice);
        choiceList.update();
    }

    public void setOnFinishListener(OnFinishListener l) {
        onFinishListener = l;
    }

    public void setOnFinishListener2(OnFinishListener l) {
        onFinishListener2 = l;
    }

    /** The pick is done: the first listener, else the second, gets the picker screen. */
    public void onFinish(Activity fromActivity) {
        // The second listener is only a fallback: when both are set, only the first runs, and when
        // neither is set the call does nothing.
        OnFinishListener l = onFinishListener != null ? onFinishListener : onFinishListener2;
        if (l != null) l.finish(fromActivity);
    }
}
