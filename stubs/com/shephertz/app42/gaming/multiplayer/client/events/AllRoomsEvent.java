/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads. Never asked for by AppWarpExt.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class AllRoomsEvent {
    private final byte result;
    private final String[] roomIds;

    public AllRoomsEvent(byte result, String[] roomIds) {
        this.result = result;
        this.roomIds = roomIds;
    }

    public byte getResult() {
        return result;
    }

    public String[] getRoomIds() {
        return roomIds;
    }

    public int getRoomsCount() {
        return roomIds.length;
    }
}
