package com.honeywell.aidc;

import java.util.EventObject;

/** Stand-in for the scanner SDK's trigger event: pulled (true) or let go (false). */
public class TriggerStateChangeEvent extends EventObject {
    private final boolean mState;

    public TriggerStateChangeEvent(Object source, boolean state) {
        super(source);
        mState = state;
    }

    public boolean getState() {
        return mState;
    }
}
