/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class LiveUserInfoEvent {
    private final byte result;
    private final String name;
    private final String customData;
    private final String locationId;

    /** locationId is the user's room id, or empty in the lobby. */
    public LiveUserInfoEvent(byte result, String name, String customData, String locationId) {
        this.result = result;
        this.name = name;
        this.customData = customData;
        this.locationId = locationId;
    }

    public byte getResult() {
        return result;
    }

    public String getName() {
        return name;
    }

    public String getCustomData() {
        return customData;
    }

    public String getLocationId() {
        return locationId;
    }

    public boolean isLocationLobby() {
        return locationId.isEmpty();
    }

    /** A user the server knows is online. */
    public boolean isActive() {
        return result == 0;
    }
}
