/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class ConnectEvent {
    private final byte result;

    public ConnectEvent(byte result) {
        this.result = result;
    }

    public byte getResult() {
        return result;
    }
}
