/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads. Never asked for by AppWarpExt.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class AllUsersEvent {
    private final byte result;
    private final String[] userNames;

    public AllUsersEvent(byte result, String[] userNames) {
        this.result = result;
        this.userNames = userNames;
    }

    public byte getResult() {
        return result;
    }

    public String[] getUserNames() {
        return userNames;
    }

    public int getUsersCount() {
        return userNames.length;
    }
}
