/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads. Never asked for by AppWarpExt.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class MatchedRoomsEvent {
    private final byte result;
    private final RoomData[] roomsData;

    public MatchedRoomsEvent(byte result, RoomData[] roomsData) {
        this.result = result;
        this.roomsData = roomsData;
    }

    public byte getResult() {
        return result;
    }

    public RoomData[] getRoomsData() {
        return roomsData;
    }
}
