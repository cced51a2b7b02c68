/*
 * Holds the targets picked for an action as an observable list, with the action set through the
 * chained setIntention. getIntention returns null until setIntention is called, and metaData
 * starts as an empty list.
 */
package io.openim.android.ouicore.vm;

import java.util.ArrayList;
import java.util.List;

import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.ex.MultipleChoice;

/** The picked targets, shared (through Easy) by the picker and the screen that uses them. */
public class SelectTargetVM {
    public enum Intention {friendBroadcast}

    public final State<List<MultipleChoice>> metaData = new State<>(new ArrayList<>());
    public boolean friendBroadcastSendAllFriends;
    private Intention intention;

    public SelectTargetVM setIntention(Intention intention) {
        this.intention = intention;
        return this;
    }

    public Intention getIntention() {
        return intention;
    }
}
