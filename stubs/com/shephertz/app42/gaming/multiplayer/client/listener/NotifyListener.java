/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt calls.
 */
package com.shephertz.app42.gaming.multiplayer.client.listener;

import com.shephertz.app42.gaming.multiplayer.client.events.ChatEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LobbyData;
import com.shephertz.app42.gaming.multiplayer.client.events.MoveEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomData;
import com.shephertz.app42.gaming.multiplayer.client.events.UpdateEvent;

import java.util.HashMap;

/**
 * This stub's WarpClient calls only onUserJoinedRoom, onUserLeftRoom, onUserChangeRoomProperty and
 * onUpdatePeersReceived, while the real client delivers the others too.
 */
public interface NotifyListener {
    void onRoomCreated(RoomData event);

    void onRoomDestroyed(RoomData event);

    void onUserLeftRoom(RoomData event, String username);

    void onUserJoinedRoom(RoomData event, String username);

    void onUserLeftLobby(LobbyData event, String username);

    void onUserJoinedLobby(LobbyData event, String username);

    void onChatReceived(ChatEvent event);

    void onPrivateChatReceived(String sender, String message);

    void onUpdatePeersReceived(UpdateEvent event);

    void onPrivateUpdateReceived(String sender, byte[] update, boolean fromUdp);

    void onUserChangeRoomProperty(RoomData event, String sender, HashMap properties, HashMap lockProperties);

    void onMoveCompleted(MoveEvent event);

    void onGameStarted(String sender, String roomId, String nextTurn);

    void onGameStopped(String sender, String roomId);

    void onUserPaused(String locid, boolean isLobby, String username);

    void onUserResumed(String locid, boolean isLobby, String username);

    void onNextTurnRequest(String lastTurn);
}
