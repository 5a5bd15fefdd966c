package com.bosch.de.tt.sync;

/**
 * The UI request lock of one gateway. A new item is held by the request that registers its
 * gateway, until that request replies.
 */
public class UiRequestLockItem {

    private volatile boolean locked = true;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
