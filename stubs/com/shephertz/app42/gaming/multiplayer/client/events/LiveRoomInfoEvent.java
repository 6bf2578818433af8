/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

import java.util.HashMap;

public class LiveRoomInfoEvent {
    private final byte result;
    private final RoomData data;
    private final String[] joinedUsers;
    private final HashMap<String, Object> properties;

    public LiveRoomInfoEvent(byte result, RoomData data, String[] joinedUsers, HashMap<String, Object> properties) {
        this.result = result;
        this.data = data;
        this.joinedUsers = joinedUsers;
        this.properties = properties;
    }

    public byte getResult() {
        return result;
    }

    public RoomData getData() {
        return data;
    }

    public String[] getJoinedUsers() {
        return joinedUsers;
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    /** Rooms here have no locked properties. */
    public HashMap<String, String> getLockProperties() {
        return new HashMap<>();
    }

    /** Rooms here have no custom data. */
    public String getCustomData() {
        return "";
    }
}
