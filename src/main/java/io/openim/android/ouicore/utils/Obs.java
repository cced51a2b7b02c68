/*
 * Broadcasts integer-tagged messages to every observer of the one shared instance. newMessage
 * posts delivery through Common.UIHandler.
 */
package io.openim.android.ouicore.utils;

import java.util.Observable;

/** App-wide event bus: observers added with {@code Obs.inst().addObserver} get a {@link Message} on the main thread. */
public class Obs extends Observable {
    private static final Obs INST = new Obs();

    public static Obs inst() {
        return INST;
    }

    public static void newMessage(int tag) {
        Common.UIHandler.post(() -> {
            // Observable only notifies when its changed flag is set, and notifyObservers clears
            // the flag, so each message sets it again.
            INST.setChanged();
            INST.notifyObservers(new Message(tag));
        });
    }

    public static class Message {
        public final int tag;

        public Message(int tag) {
            this.tag = tag;
        }
    }
}
