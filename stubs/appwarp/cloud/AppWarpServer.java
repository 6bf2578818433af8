/*
 * Stand-in for the AppWarp cloud (a game's server, not rebuilt here): a plain server on loopback
 * for the AppWarp client replacement. It keeps users (with custom data) and rooms (id, name,
 * owner, max users, properties, joined users, subscribers), answers each request with a result
 * code (0 success, 1 auth error, 2 resource not found, 4 bad request, 5 connection error,
 * 8 success recovered) and sends room notifications (user joined, user left, property change,
 * peer updates) to the room's subscribers. A user whose connection drops keeps the session for
 * RECOVERY_MILLIS, so that the client can recover it; then the user leaves its room. A user name
 * that is connected already is refused (1).
 *
 * Start: java -cp target/classes appwarp.cloud.AppWarpServer [port]
 * (the port defaults to the setting appwarp.port, as the client reads it, else 12346).
 */
package appwarp.cloud;

import com.shephertz.app42.gaming.multiplayer.client.WarpMessages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AppWarpServer {
    /**
     * A dropped session is held here for a fixed 20 seconds, whatever the client asks for, unlike
     * the AppWarp cloud, which keeps a dropped session for the recovery allowance that the client
     * sets with setRecoveryAllowance.
     */
    static final long RECOVERY_MILLIS = 20000;

    private final ServerSocket serverSocket;
    private final Map<Integer, Session> sessions = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Set<Connection> connections = new LinkedHashSet<>();
    private final Timer timer = new Timer("AppWarpServer recovery", true);
    private int nextSessionId = 1;
    private int nextRoomId = 1;

    private static class Session {
        final int id;
        final String name;
        String customData = "";
        Connection connection;
        Room room;

        Session(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static class Room {
        final String id;
        final String name;
        final String owner;
        final int maxUsers;
        final Map<String, Object> properties = new LinkedHashMap<>();
        final List<String> users = new ArrayList<>();
        final Set<Session> subscribers = new LinkedHashSet<>();

        Room(String id, String name, String owner, int maxUsers) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.maxUsers = maxUsers;
        }
    }

    private static class Connection {
        final Socket socket;
        final DataOutputStream out;
        Session session;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void send(List<String> message) {
            try {
                WarpMessages.write(out, message);
            } catch (IOException e) {
                // Its reading thread sees the connection drop.
            }
        }
    }

    public AppWarpServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        AppWarpServer server = new AppWarpServer(args.length > 0 ? Integer.parseInt(args[0]) : WarpMessages.port());
        System.out.println("AppWarp stand-in server on " + server.serverSocket.getLocalSocketAddress());
        server.start();
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Connection connection = new Connection(serverSocket.accept());
                        synchronized (AppWarpServer.this) {
                            connections.add(connection);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(connection);
                            }
                        }, "AppWarpServer connection").start();
                    }
                } catch (IOException e) {
                    // Closed.
                }
            }
        }, "AppWarpServer").start();
    }

    /** Stops taking connections and closes every open one. */
    public void close() throws IOException {
        serverSocket.close();
        dropConnections();
        timer.cancel();
    }

    /** Closes every open connection, as a network fault would; the sessions stay for recovery. */
    public synchronized void dropConnections() throws IOException {
        for (Connection connection : connections) {
            connection.socket.close();
        }
    }

    private void serve(Connection connection) {
        try {
            DataInputStream in = new DataInputStream(connection.socket.getInputStream());
            while (true) {
                List<String> request = WarpMessages.read(in);
                synchronized (this) {
                    handle(connection, request);
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                connections.remove(connection);
                if (connection.session != null) {
                    dropped(connection.session);
                }
            }
        }
    }

    private void dropped(final Session session) {
        session.connection = null;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (AppWarpServer.this) {
                    if (session.connection == null && sessions.containsKey(session.id)) {
                        end(session);
                    }
                }
            }
        }, RECOVERY_MILLIS);
    }

    private static List<String> message(String... fields) {
        return new ArrayList<>(Arrays.asList(fields));
    }

    private static List<String> withRoom(List<String> message, Room room) {
        message.addAll(Arrays.asList(room.id, room.name, room.owner, String.valueOf(room.maxUsers)));
        return message;
    }

    private static List<String> noRoom(String type, String roomId) {
        return message(type, "2", roomId, "", "", "0");
    }

    private static List<String> liveRoomInfo(String type, Room room) {
        List<String> message = withRoom(message(type, "0"), room);
        message.add(String.valueOf(room.users.size()));
        message.addAll(room.users);
        WarpMessages.addPairs(message, room.properties);
        return message;
    }

    private Session user(String name) {
        for (Session session : sessions.values()) {
            if (session.name.equals(name)) {
                return session;
            }
        }
        return null;
    }

    private void notifySubscribers(Room room, Session except, List<String> message) {
        for (Session subscriber : room.subscribers) {
            if (subscriber != except && subscriber.connection != null) {
                subscriber.connection.send(message);
            }
        }
    }

    private void handle(Connection connection, List<String> request) {
        String type = request.get(0);
        Session session = connection.session;
        if (type.equals("connect")) {
            String name = request.get(1);
            Session existing = user(name);
            if (name.isEmpty() || existing != null && existing.connection != null) {
                connection.send(message("connectDone", name.isEmpty() ? "4" : "1", "0"));
                return;
            }
            if (existing != null) {
                end(existing);
            }
            session = new Session(nextSessionId++, name);
            sessions.put(session.id, session);
            session.connection = connection;
            connection.session = session;
            connection.send(message("connectDone", "0", String.valueOf(session.id)));
            return;
        }
        if (type.equals("recover")) {
            Session recovered = sessions.get(Integer.valueOf(request.get(1)));
            if (recovered == null) {
                connection.send(message("connectDone", "5", "0"));
                return;
            }
            if (recovered.connection != null) {
                // The old connection is dead to the client even if this side has not seen it yet.
                recovered.connection.session = null;
                try {
                    recovered.connection.socket.close();
                } catch (IOException e) {
                    // Already closed.
                }
            }
            recovered.connection = connection;
            connection.session = recovered;
            connection.send(message("connectDone", "8", String.valueOf(recovered.id)));
            return;
        }
        if (session == null) {
            return; // Not logged in: nothing to answer to.
        }
        Room room = request.size() > 1 ? rooms.get(request.get(1)) : null;
        switch (type) {
            case "disconnect":
                end(session);
                connection.session = null;
                connection.send(message("disconnectDone", "0"));
                break;
            case "setCustomData":
            case "liveUserInfo": {
                Session user = user(request.get(1));
                if (user == null) {
                    connection.send(message(type + "Done", "2", request.get(1), "", ""));
                    break;
                }
                if (type.equals("setCustomData")) {
                    user.customData = request.get(2);
                }
                connection.send(message(type + "Done", "0", user.name, user.customData, user.room == null ? "" : user.room.id));
                break;
            }
            case "joinByProps": {
                Map<String, Object> asked = WarpMessages.pairs(request, 1);
                for (Room candidate : rooms.values()) {
                    if (candidate.users.size() < candidate.maxUsers && candidate.properties.entrySet().containsAll(asked.entrySet())) {
                        join(session, candidate);
                        return;
                    }
                }
                connection.send(noRoom("joinRoomDone", ""));
                break;
            }
            case "join":
                if (room == null) {
                    connection.send(noRoom("joinRoomDone", request.get(1)));
                } else if (room.users.size() >= room.maxUsers || room.users.contains(session.name)) {
                    connection.send(withRoom(message("joinRoomDone", "4"), room));
                } else {
                    join(session, room);
                }
                break;
            case "create": {
                Room created = new Room(String.valueOf(nextRoomId++), request.get(1), request.get(2), Integer.parseInt(request.get(3)));
                created.properties.putAll(WarpMessages.pairs(request, 4));
                rooms.put(created.id, created);
                connection.send(withRoom(message("createRoomDone", "0"), created));
                break;
            }
            case "subscribe":
            case "unsubscribe":
                if (room == null) {
                    connection.send(noRoom(type + "RoomDone", request.get(1)));
                } else {
                    if (type.equals("subscribe")) {
                        room.subscribers.add(session);
                    } else {
                        room.subscribers.remove(session);
                    }
                    connection.send(withRoom(message(type + "RoomDone", "0"), room));
                }
                break;
            case "liveRoomInfo":
                connection.send(room == null ? noRoom("liveRoomInfoDone", request.get(1)) : liveRoomInfo("liveRoomInfoDone", room));
                break;
            case "updateProps":
                if (room == null) {
                    connection.send(noRoom("updatePropertyDone", request.get(1)));
                } else {
                    Map<String, Object> changed = WarpMessages.pairs(request, 2);
                    room.properties.putAll(changed);
                    List<String> notification = withRoom(message("roomPropertyChange"), room);
                    notification.add(session.name);
                    WarpMessages.addPairs(notification, changed);
                    notifySubscribers(room, session, notification);
                    connection.send(liveRoomInfo("updatePropertyDone", room));
                }
                break;
            case "update":
                if (session.room == null) {
                    connection.send(message("sendUpdateDone", "4"));
                } else {
                    notifySubscribers(session.room, session, message("updatePeers", request.get(1)));
                    connection.send(message("sendUpdateDone", "0"));
                }
                break;
            case "leave":
                if (room == null) {
                    connection.send(noRoom("leaveRoomDone", request.get(1)));
                } else if (session.room != room) {
                    connection.send(withRoom(message("leaveRoomDone", "4"), room));
                } else {
                    leave(session);
                    connection.send(withRoom(message("leaveRoomDone", "0"), room));
                }
                break;
            default:
                connection.send(message(type + "Done", "4"));
        }
    }

    private void join(Session session, Room room) {
        leave(session);
        room.users.add(session.name);
        session.room = room;
        List<String> notification = withRoom(message("userJoinedRoom"), room);
        notification.add(session.name);
        notifySubscribers(room, session, notification);
        session.connection.send(withRoom(message("joinRoomDone", "0"), room));
    }

    /** Ends a session: the user leaves its room and no room's notifications reach it any more. */
    private void end(Session session) {
        sessions.remove(session.id);
        leave(session);
        for (Room room : rooms.values()) {
            room.subscribers.remove(session);
        }
    }

    /** Takes the user out of its room, which it stays subscribed to; an emptied room goes. */
    private void leave(Session session) {
        Room room = session.room;
        if (room == null) {
            return;
        }
        session.room = null;
        room.users.remove(session.name);
        List<String> notification = withRoom(message("userLeftRoom"), room);
        notification.add(session.name);
        notifySubscribers(room, session, notification);
        if (room.users.isEmpty()) {
            rooms.remove(room.id);
        }
    }
}
