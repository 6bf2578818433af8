/*
 * Runs real AppWarpExt clients, one per player, against an AppWarpServer started in this process
 * on a free port passed through the appwarp.port system property. Progress is watched by polling
 * AppWarp_getConnectionState (0 after APPWARP-CONNECTED, 2 after APPWARP-DISCONNECTED) and by
 * waiting for async events through GameEvents, which sees only events from after setup. The tests
 * cover connecting and reconnecting, quick-match room choice, update relaying and leaving.
 * Teardown disconnects every still-connected player before closing the server.
 */
package com.selvitia.bluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import appwarp.cloud.AppWarpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Players are AppWarpExt objects, each with its own client, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppWarpExtTest {
    /**
     * Upper bound in milliseconds for each wait; a wait returns as soon as its condition holds.
     */
    private static final long WAIT = 10000;
    /**
     * Every player made by login, so teardown can reach each one.
     */
    private final List<AppWarpExt> players = new ArrayList<>();
    private AppWarpServer server;
    private GameEvents events;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(RunnerActivity.class).setup();
        int port;
        // Binding port 0 lets the system pick a free port, and the socket closes straight away so
        // the server can bind the same port later, as long as nothing takes it first.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("appwarp.port", String.valueOf(port));
        // Made after the activity is set up, so only events from this test's own calls count.
        events = new GameEvents();
    }

    @After
    public void stop() throws Exception {
        for (AppWarpExt player : players) {
            // Only players in state 0 are disconnected, and each is given up to WAIT to reach
            // state 2 before the server closes.
            if (player.AppWarp_getConnectionState() == 0) {
                player.AppWarp_Disconnect();
                awaitState(player, 2);
            }
        }
        server.close();
        System.clearProperty("appwarp.port");
    }

    /**
     * Returns quietly on timeout, so a missed state only shows up through a later assertion or
     * await.
     */
    private static void awaitState(AppWarpExt player, int state) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (player.AppWarp_getConnectionState() != state && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    private void startServer() throws Exception {
        server = new AppWarpServer(Integer.getInteger("appwarp.port"));
        server.start();
    }

    private AppWarpExt login(String name) throws Exception {
        AppWarpExt player = new AppWarpExt();
        player.AppWarp_Init();
        // The second argument is the name in capitals, and quickMatch… expects it back as
        // display_name, e.g. "BOB" for bob.
        player.AppWarp_Login(name, name.toUpperCase());
        players.add(player);
        return player;
    }

    /** With the server up, alice and bob quick-matched into one room, each the other's opponent. */
    private AppWarpExt[] pair() throws Exception {
        startServer();
        AppWarpExt alice = login("alice");
        AppWarpExt bob = login("bob");
        awaitState(alice, 0);
        awaitState(bob, 0);
        // Alice matches first and her JOIN-SUCCESS is awaited before bob starts, so bob finds her
        // room already waiting.
        alice.AppWarp_StartQuickMatch();
        Map<String, Object> aliceJoined = events.await("JOIN-SUCCESS", null, null, WAIT);
        bob.AppWarp_StartQuickMatch();
        // Both CREATE_OPPONENT events must arrive, one with USERNAME alice and one with bob.
        events.await("CREATE_OPPONENT", "USERNAME", "alice", WAIT);
        events.await("CREATE_OPPONENT", "USERNAME", "bob", WAIT);
        // Exactly two joins must be recorded, and bob's must equal alice's entry for entry, which
        // puts both players in the same room.
        assertEquals(Arrays.asList(aliceJoined, aliceJoined), joins());
        return new AppWarpExt[]{alice, bob};
    }

    /**
     * Joins come in arrival order, so indexes 0 and 1 are the pair and 2 and 3 are the players who
     * match later.
     */
    private List<Map<String, Object>> joins() {
        List<Map<String, Object>> joins = new ArrayList<>();
        for (Map<String, Object> event : events.all()) {
            if ("JOIN-SUCCESS".equals(event.get("type"))) {
                joins.add(event);
            }
        }
        return joins;
    }

    @Test
    public void loginConnectsAndRecoversADroppedConnection() throws Exception {
        startServer();
        AppWarpExt alice = login("alice");
        events.await("APPWARP-CONNECTED", null, null, WAIT);
        assertEquals(0, alice.AppWarp_getConnectionState(), 0);

        // Created after connecting, so it holds only what follows the drop: the client reconnects
        // on its own, giving exactly CONNECTING and then CONNECTED.
        GameEvents afterDrop = new GameEvents();
        server.dropConnections();
        afterDrop.await("APPWARP-CONNECTED", null, null, WAIT);
        assertEquals(Arrays.asList("APPWARP-CONNECTING", "APPWARP-CONNECTED"), afterDrop.types());
    }

    @Test
    public void loginRetriesUntilTheServerIsUp() throws Exception {
        // With no server running, login keeps retrying: a CONNECTING event arrives and the state
        // stays off 0 until the server starts.
        AppWarpExt carol = login("carol");
        events.await("APPWARP-CONNECTING", null, null, WAIT);
        assertNotEquals(0, carol.AppWarp_getConnectionState(), 0);
        startServer();
        events.await("APPWARP-CONNECTED", null, null, WAIT);
        assertEquals(0, carol.AppWarp_getConnectionState(), 0);
    }

    @Test
    public void quickMatchPairsPlayersAndSkipsStartedAndFullRooms() throws Exception {
        AppWarpExt bob = pair()[1];
        AppWarpExt carol = login("carol");
        AppWarpExt dave = login("dave");
        // Events typed by a player's name carry that player's display_name, e.g. "bob" carries
        // "BOB".
        assertEquals("BOB", events.await("bob", null, null, WAIT).get("display_name"));
        assertEquals("ALICE", events.await("alice", null, null, WAIT).get("display_name"));
        // Still only two CREATE_OPPONENT events: carol and dave have logged in but have not
        // matched yet.
        assertEquals(2, Collections.frequency(events.types(), "CREATE_OPPONENT"));

        awaitState(carol, 0);
        carol.AppWarp_StartQuickMatch();
        awaitJoins(3);
        // A RoomID different from the pair's shows that carol was placed apart from the room where
        // alice and bob were already playing.
        assertNotEquals(joins().get(0).get("RoomID"), joins().get(2).get("RoomID"));

        bob.AppWarp_LeaveRoom();
        events.await("OPPONENT_LEFT", null, null, WAIT);
        awaitState(dave, 0);
        dave.AppWarp_StartQuickMatch();
        awaitJoins(4);
        // Dave lands in carol's room (joins 2 and 3 share a RoomID), not in the room bob just
        // left.
        assertEquals(joins().get(2).get("RoomID"), joins().get(3).get("RoomID"));
    }

    private void awaitJoins(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (joins().size() < count && System.currentTimeMillis() < end) {
            events.await("JOIN-SUCCESS", null, null, WAIT);
            Thread.sleep(10);
        }
    }

    @Test
    public void updatesReachTheOtherPlayerAndMalformedOnesAreDropped() throws Exception {
        AppWarpExt bob = pair()[1];
        events.await("alice", null, null, WAIT);
        // These raw payloads skip AppWarp_SendUpdate; the frequency check below shows that neither
        // reaches alice as an update.
        bob.myGame.sendUpdatePeers("not json".getBytes(StandardCharsets.UTF_8));
        bob.myGame.sendUpdatePeers("{\"name\":\"bob\"}".getBytes(StandardCharsets.UTF_8));
        // The ten numbers arrive as doubles under named keys in call order, e.g. 5 becomes
        // color_id=5.0 and -0.25 becomes last_yimpulse, while the name stays text.
        bob.AppWarp_SendUpdate("bob", 5, 1, 0, 2, 3, 0.5, -0.25, 40, 7, 12);
        Map<String, Object> update = events.await("APPWARP_UPDATE", null, null, WAIT);
        assertEquals("{type=APPWARP_UPDATE, name=bob, color_id=5.0, player_ready=1.0, player_fell=0.0, jump_id=2.0, land_id=3.0, "
                + "last_ximpulse=0.5, last_yimpulse=-0.25, pillar_offset=40.0, force_point=7.0, current_pillar=12.0}", update.toString());
        assertEquals(1, Collections.frequency(events.types(), "APPWARP_UPDATE"));
    }

    @Test
    public void leavingTellsTheOpponentAndDisconnectingTheGame() throws Exception {
        AppWarpExt[] paired = pair();
        AppWarpExt alice = paired[0];
        AppWarpExt bob = paired[1];
        bob.AppWarp_LeaveRoom();
        assertEquals("bob", events.await("OPPONENT_LEFT", null, null, WAIT).get("USERNAME"));
        // Joining with an empty room id makes JOIN-FAIL the latest event.
        alice.joinRoom("");
        assertEquals("JOIN-FAIL", events.types().get(events.types().size() - 1));

        // The room bob left tells him nothing more: alice leaves it too, and they match again.
        alice.AppWarp_LeaveRoom();
        alice.AppWarp_StartQuickMatch();
        // awaitJoins counts every join since setup, so 3 and 4 are the pair's second match.
        awaitJoins(3);
        bob.AppWarp_StartQuickMatch();
        awaitJoins(4);
        // Still one OPPONENT_LEFT: alice leaving the room that bob had already left sends him
        // nothing.
        assertEquals(1, Collections.frequency(events.types(), "OPPONENT_LEFT"));

        alice.AppWarp_Disconnect();
        events.await("APPWARP-DISCONNECTED", null, null, WAIT);
        // Alice is now in state 2, so teardown skips her.
        assertEquals(2, alice.AppWarp_getConnectionState(), 0);
    }
}
