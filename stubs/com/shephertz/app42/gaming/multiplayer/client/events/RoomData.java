/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class RoomData {
    private final String id;
    private final String name;
    private final String roomOwner;
    private final int maxUsers;

    public RoomData(String id, String name, String roomOwner, int maxUsers) {
        this.id = id;
        this.name = name;
        this.roomOwner = roomOwner;
        this.maxUsers = maxUsers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRoomOwner() {
        return roomOwner;
    }

    public int getMaxUsers() {
        return maxUsers;
    }
}
