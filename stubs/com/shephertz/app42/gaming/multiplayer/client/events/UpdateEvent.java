/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class UpdateEvent {
    private final byte[] update;

    public UpdateEvent(byte[] update) {
        this.update = update;
    }

    public byte[] getUpdate() {
        return update;
    }
}
