/*
 * Part of a small working replacement for the AppWarp client SDK (not served): written from what
 * AppWarpExt calls.
 */
package com.shephertz.app42.gaming.multiplayer.client.listener;

import com.shephertz.app42.gaming.multiplayer.client.events.AllRoomsEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.AllUsersEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LiveUserInfoEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.MatchedRoomsEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomEvent;

/**
 * This stub's WarpClient calls only onCreateRoomDone, onGetLiveUserInfoDone and
 * onSetCustomUserDataDone, having no requests for the others.
 */
public interface ZoneRequestListener {
    void onDeleteRoomDone(RoomEvent event);

    void onGetAllRoomsDone(AllRoomsEvent event);

    void onCreateRoomDone(RoomEvent event);

    void onGetOnlineUsersDone(AllUsersEvent event);

    void onGetLiveUserInfoDone(LiveUserInfoEvent event);

    void onSetCustomUserDataDone(LiveUserInfoEvent event);

    void onGetMatchedRoomsDone(MatchedRoomsEvent event);

    void onGetOnlineUsersCountDone(AllUsersEvent event);

    void onGetAllRoomsCountDone(AllRoomsEvent event);

    void onGetUserStatusDone(LiveUserInfoEvent event);
}
