/*
 * A small working replacement for the AppWarp client SDK (not served), written from what
 * AppWarpExt calls. It sends each request to the AppWarp stand-in server (appwarp.cloud) over a
 * socket and calls the listeners with the server's results and room notifications on its own
 * thread, as the real client does. A connect that cannot reach the server reports result 5
 * (a recovery 9) after a pause, as a network would; a connection that drops reports 9, and
 * RecoverConnection resumes the session (8). Connection states: 0 connected, 1 connecting,
 * 2 disconnected.
 */
package com.shephertz.app42.gaming.multiplayer.client;

import com.shephertz.app42.gaming.multiplayer.client.events.ConnectEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LiveRoomInfoEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LiveUserInfoEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomData;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.UpdateEvent;
import com.shephertz.app42.gaming.multiplayer.client.listener.ConnectionRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.NotifyListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.RoomRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.UpdateRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.ZoneRequestListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WarpClient {
    static final long RETRY_PAUSE_MILLIS = 1000;
    private static WarpClient instance;

    private final List<ConnectionRequestListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<RoomRequestListener> roomListeners = new CopyOnWriteArrayList<>();
    private final List<ZoneRequestListener> zoneListeners = new CopyOnWriteArrayList<>();
    private final List<UpdateRequestListener> updateListeners = new CopyOnWriteArrayList<>();
    private final List<NotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    private volatile int connectionState = 2;
    private volatile int sessionId;
    private volatile Socket socket;
    private volatile DataOutputStream out;

    /** Makes the client that getInstance then returns; the keys are not checked here. */
    public static void initialize(String apiKey, String secretKey) {
        instance = new WarpClient();
    }

    public static WarpClient getInstance() {
        return instance;
    }

    public void addConnectionRequestListener(ConnectionRequestListener listener) {
        connectionListeners.add(listener);
    }

    public void addRoomRequestListener(RoomRequestListener listener) {
        roomListeners.add(listener);
    }

    public void addZoneRequestListener(ZoneRequestListener listener) {
        zoneListeners.add(listener);
    }

    public void addUpdateRequestListener(UpdateRequestListener listener) {
        updateListeners.add(listener);
    }

    public void addNotificationListener(NotifyListener listener) {
        notifyListeners.add(listener);
    }

    public int getConnectionState() {
        return connectionState;
    }

    public int getSessionID() {
        return sessionId;
    }

    public void connectWithUserName(String userName) {
        open(5, "connect", userName);
    }

    public void RecoverConnection() {
        open(9, "recover", String.valueOf(sessionId));
    }

    public void disconnect() {
        if (out == null) {
            connectionState = 2;
            for (ConnectionRequestListener listener : connectionListeners) {
                listener.onDisconnectDone(new ConnectEvent((byte) 0));
            }
        } else {
            send("disconnect");
        }
    }

    public void setCustomUserData(String userName, String customData) {
        send("setCustomData", userName, customData);
    }

    public void getLiveUserInfo(String userName) {
        send("liveUserInfo", userName);
    }

    public void joinRoomWithProperties(HashMap<String, Object> properties) {
        List<String> request = new ArrayList<>(Arrays.asList("joinByProps"));
        WarpMessages.addPairs(request, properties);
        send(request);
    }

    public void joinRoom(String roomId) {
        send("join", roomId);
    }

    public void createRoom(String name, String owner, int maxUsers, HashMap<String, Object> properties) {
        List<String> request = new ArrayList<>(Arrays.asList("create", name, owner, String.valueOf(maxUsers)));
        WarpMessages.addPairs(request, properties);
        send(request);
    }

    public void subscribeRoom(String roomId) {
        send("subscribe", roomId);
    }

    public void unsubscribeRoom(String roomId) {
        send("unsubscribe", roomId);
    }

    public void getLiveRoomInfo(String roomId) {
        send("liveRoomInfo", roomId);
    }

    /** Sets the given properties; this server keeps no others to remove. */
    public void updateRoomProperties(String roomId, HashMap<String, Object> properties, List<String> removeProperties) {
        List<String> request = new ArrayList<>(Arrays.asList("updateProps", roomId));
        WarpMessages.addPairs(request, properties);
        send(request);
    }

    public void sendUpdatePeers(byte[] update) {
        send("update", new String(update, StandardCharsets.ISO_8859_1));
    }

    public void leaveRoom(String roomId) {
        send("leave", roomId);
    }

    private void send(String... fields) {
        send(Arrays.asList(fields));
    }

    /** Requests made while not connected are dropped, as on a dead connection. */
    private void send(List<String> fields) {
        DataOutputStream stream = out;
        if (stream != null) {
            try {
                WarpMessages.write(stream, fields);
            } catch (IOException e) {
                // The reading thread reports the dropped connection.
            }
        }
    }

    /** Connects on a thread of its own and sends the first request; a failure reports failResult. */
    private void open(final int failResult, final String... request) {
        connectionState = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket opened;
                try {
                    opened = new Socket(WarpMessages.HOST, WarpMessages.port());
                    socket = opened;
                    out = new DataOutputStream(opened.getOutputStream());
                    WarpMessages.write(out, Arrays.asList(request));
                } catch (IOException e) {
                    try {
                        Thread.sleep(RETRY_PAUSE_MILLIS);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                    close(null);
                    connectDone(failResult);
                    return;
                }
                receive(opened);
            }
        }, "WarpClient").start();
    }

    private void receive(Socket opened) {
        try {
            DataInputStream in = new DataInputStream(opened.getInputStream());
            while (true) {
                dispatch(WarpMessages.read(in));
            }
        } catch (IOException e) {
            if (socket == opened) {
                close(opened);
                // Every dropped connection reports 9 here. The real client reports 9 only when a
                // recovery allowance has been set with setRecoveryAllowance, which this stub
                // lacks, and reports 1 otherwise.
                connectDone(9);
            }
        }
    }

    private void close(Socket opened) {
        socket = null;
        out = null;
        connectionState = 2;
        try {
            if (opened != null) {
                opened.close();
            }
        } catch (IOException e) {
            // Already closed.
        }
    }

    private void connectDone(int result) {
        for (ConnectionRequestListener listener : connectionListeners) {
            listener.onConnectDone(new ConnectEvent((byte) result));
        }
    }

    private static RoomData room(List<String> m, int from) {
        return new RoomData(m.get(from), m.get(from + 1), m.get(from + 2), Integer.parseInt(m.get(from + 3)));
    }

    /** A live room info message: result, room, user count, users, then property pairs. */
    private static LiveRoomInfoEvent liveRoomInfo(List<String> m) {
        int users = Integer.parseInt(m.get(6));
        return new LiveRoomInfoEvent(Byte.parseByte(m.get(1)), room(m, 2), m.subList(7, 7 + users).toArray(new String[0]),
                WarpMessages.pairs(m, 7 + users));
    }

    private void dispatch(List<String> m) {
        String type = m.get(0);
        byte result = type.endsWith("Done") ? Byte.parseByte(m.get(1)) : 0;
        switch (type) {
            case "connectDone":
                if (result == 0 || result == 8) {
                    sessionId = Integer.parseInt(m.get(2));
                    connectionState = 0;
                } else {
                    close(socket);
                }
                connectDone(result);
                break;
            case "disconnectDone":
                close(socket);
                for (ConnectionRequestListener listener : connectionListeners) {
                    listener.onDisconnectDone(new ConnectEvent(result));
                }
                break;
            case "createRoomDone":
                for (ZoneRequestListener listener : zoneListeners) {
                    listener.onCreateRoomDone(new RoomEvent(result, room(m, 2)));
                }
                break;
            case "joinRoomDone":
                for (RoomRequestListener listener : roomListeners) {
                    listener.onJoinRoomDone(new RoomEvent(result, room(m, 2)));
                }
                break;
            case "subscribeRoomDone":
                for (RoomRequestListener listener : roomListeners) {
                    listener.onSubscribeRoomDone(new RoomEvent(result, room(m, 2)));
                }
                break;
            case "unsubscribeRoomDone":
                for (RoomRequestListener listener : roomListeners) {
                    listener.onUnSubscribeRoomDone(new RoomEvent(result, room(m, 2)));
                }
                break;
            case "leaveRoomDone":
                for (RoomRequestListener listener : roomListeners) {
                    listener.onLeaveRoomDone(new RoomEvent(result, room(m, 2)));
                }
                break;
            case "liveRoomInfoDone":
                for (RoomRequestListener listener : roomListeners) {
                    listener.onGetLiveRoomInfoDone(liveRoomInfo(m));
                }
                break;
            case "updatePropertyDone":
                for (RoomRequestListener listener : roomListeners) {
                    listener.onUpdatePropertyDone(liveRoomInfo(m));
                }
                break;
            case "liveUserInfoDone":
                for (ZoneRequestListener listener : zoneListeners) {
                    listener.onGetLiveUserInfoDone(new LiveUserInfoEvent(result, m.get(2), m.get(3), m.get(4)));
                }
                break;
            case "setCustomDataDone":
                for (ZoneRequestListener listener : zoneListeners) {
                    listener.onSetCustomUserDataDone(new LiveUserInfoEvent(result, m.get(2), m.get(3), m.get(4)));
                }
                break;
            case "sendUpdateDone":
                for (UpdateRequestListener listener : updateListeners) {
                    listener.onSendUpdateDone(result);
                }
                break;
            case "userJoinedRoom":
                for (NotifyListener listener : notifyListeners) {
                    listener.onUserJoinedRoom(room(m, 1), m.get(5));
                }
                break;
            case "userLeftRoom":
                for (NotifyListener listener : notifyListeners) {
                    listener.onUserLeftRoom(room(m, 1), m.get(5));
                }
                break;
            case "roomPropertyChange":
                for (NotifyListener listener : notifyListeners) {
                    // The lock properties always arrive empty in this stub, unlike the real
                    // client, which passes the room's locked properties.
                    listener.onUserChangeRoomProperty(room(m, 1), m.get(5), WarpMessages.pairs(m, 6), new HashMap<String, Object>());
                }
                break;
            case "updatePeers":
                for (NotifyListener listener : notifyListeners) {
                    listener.onUpdatePeersReceived(new UpdateEvent(m.get(1).getBytes(StandardCharsets.ISO_8859_1)));
                }
                break;
        }
    }
}
