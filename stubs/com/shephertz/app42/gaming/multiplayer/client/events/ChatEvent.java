/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads. Never sent to AppWarpExt, which sends no chat.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class ChatEvent {
    private final String sender;
    private final String message;
    private final String locationId;

    public ChatEvent(String sender, String message, String locationId) {
        this.sender = sender;
        this.message = message;
        this.locationId = locationId;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }

    public String getLocationId() {
        return locationId;
    }

    public boolean isLocationLobby() {
        return locationId.isEmpty();
    }
}
