/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt reads. The lobby, of which AppWarpExt reads nothing.
 */
package com.shephertz.app42.gaming.multiplayer.client.events;

public class LobbyData {
}
