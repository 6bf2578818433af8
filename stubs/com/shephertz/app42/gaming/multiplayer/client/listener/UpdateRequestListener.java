/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt calls.
 */
package com.shephertz.app42.gaming.multiplayer.client.listener;

public interface UpdateRequestListener {
    void onSendUpdateDone(byte result);

    void onSendPrivateUpdateDone(byte result);
}
