/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads. Never sent to AppWarpExt, which plays no turns.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class MoveEvent {
    private final String sender;
    private final String moveData;
    private final String nextTurn;
    private final String roomId;

    public MoveEvent(String sender, String moveData, String nextTurn, String roomId) {
        this.sender = sender;
        this.moveData = moveData;
        this.nextTurn = nextTurn;
        this.roomId = roomId;
    }

    public String getSender() {
        return sender;
    }

    public String getMoveData() {
        return moveData;
    }

    public String getNextTurn() {
        return nextTurn;
    }

    public String getRoomId() {
        return roomId;
    }
}
