/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt calls.
 */
package com.shephertz.app42.gaming.multiplayer.client.listener;

import com.shephertz.app42.gaming.multiplayer.client.events.ConnectEvent;

public interface ConnectionRequestListener {
    void onConnectDone(ConnectEvent event);

    void onDisconnectDone(ConnectEvent event);

    void onInitUDPDone(byte result);
}
