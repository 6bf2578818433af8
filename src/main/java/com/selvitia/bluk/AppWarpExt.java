/*
 * Connects a GameMaker game to the AppWarp multiplayer client for a two-player match. The game
 * calls the public AppWarp_* and joinRoom methods, and this one object, registered as all five
 * listener kinds on the WarpClient, receives the server's callbacks and turns the ones the game
 * needs into async events built as ds_maps. AppWarp_Login must come after AppWarp_Init and before
 * any room or update call, since those use myGame, which only AppWarp_Login sets. Matchmaking runs
 * as a chain of callbacks: a quick-match join that finds no room creates one, the creation joins
 * it, the join subscribes and fetches live room info, and that info announces each opponent.
 * Player state travels as an eleven-field JSON object, written by AppWarp_SendUpdate and read back
 * in onUpdatePeersReceived, while user_id and PLAYER_ROOM_ID are shared by the callbacks.
 */
package com.selvitia.bluk;

import android.util.Log;

import com.shephertz.app42.gaming.multiplayer.client.WarpClient;
import com.shephertz.app42.gaming.multiplayer.client.events.AllRoomsEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.AllUsersEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.ChatEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.ConnectEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LiveRoomInfoEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LiveUserInfoEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LobbyData;
import com.shephertz.app42.gaming.multiplayer.client.events.MatchedRoomsEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.MoveEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomData;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.UpdateEvent;
import com.shephertz.app42.gaming.multiplayer.client.listener.ConnectionRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.NotifyListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.RoomRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.UpdateRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.ZoneRequestListener;
import com.yoyogames.runner.RunnerJNILib;

import java.util.HashMap;

import org.json.JSONObject;

public class AppWarpExt implements ConnectionRequestListener,RoomRequestListener,ZoneRequestListener,UpdateRequestListener,NotifyListener {
	byte[] failedBytes;
	WarpClient myGame;
	/**
	 * Event type id passed with every ds_map this class raises, so the game tells these events
	 * apart by it together with the map's "type" key.
	 */
	int EVENT_OTHER_SOCIAL = 70;

	//The local player's user name and display name :
	String user_id="1",gamer_name = "";
	/**
	 * Holds the session id recorded in onConnectDone when a connect returns 0.
	 */
	int PLAYER_SESSION_ID = 0;
	String PLAYER_ROOM_ID = "0";
	
	//Public method inside extension
	public void sendAsyncMessage(String messageBody) {
	int dsMap = 0;

	// Each call builds a new map whose only key is "type", so the game reads the message text,
	// e.g. "APPWARP-CONNECTED", from that key.
	dsMap = RunnerJNILib.jCreateDsMap(null,null,null);

	RunnerJNILib.DsMapAddString(dsMap,"type",messageBody);
	//Specify new event type ID:
	RunnerJNILib.CreateAsynEventWithDSMap(dsMap,EVENT_OTHER_SOCIAL);
	}

	//Public method inside extension (type plus one extra key/value pair)
	public void sendAsyncMessageExt(String type,String messageType,String messageBody) {
		int dsMap = 0;
		dsMap = RunnerJNILib.jCreateDsMap(null,null,null);
		RunnerJNILib.DsMapAddString(dsMap,"type",type);
		// The second key is chosen by the caller: JOIN-SUCCESS carries the room id under "RoomID",
		// CREATE_OPPONENT and OPPONENT_LEFT carry a user name under "USERNAME", and
		// onGetLiveUserInfoDone uses the user name itself as the type with the custom data under
		// "display_name".
		RunnerJNILib.DsMapAddString(dsMap,messageType,messageBody);
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap,EVENT_OTHER_SOCIAL);
		}


	public void AppWarp_Init()
	{
		// Sets up the AppWarp client with the key pair; AppWarp_Login fetches the client instance
		// afterwards, so this call goes first.
		WarpClient.initialize("YOUR_APPWARP_API_KEY", "YOUR_APPWARP_SECRET_KEY");
	}

	public void AppWarp_Login(String user_name,String display_name)
	{
		Log.i("yoyo","AppWarp_Login");
	
		// Stored before connecting because onConnectDone uses both values to set custom data and
		// to reconnect, and the room callbacks compare joined names with user_id to tell the local
		// player from the opponent.
		user_id=user_name;
		gamer_name = display_name;
		
		try
		{
			myGame = WarpClient.getInstance();
			// Registering on all listener kinds before connectWithUserName means the connect
			// result already reaches onConnectDone.
			myGame.addConnectionRequestListener(this);
			myGame.addRoomRequestListener(this);
			myGame.addZoneRequestListener(this);
			myGame.addUpdateRequestListener(this);
			myGame.addNotificationListener(this);
			myGame.connectWithUserName(user_name);	
		}catch(Exception ex){
			// Failures here are only logged; no async event tells the game the login did not
			// start.
			Log.i("yoyo",ex.getMessage());
		}
	}

	@Override
	public void onConnectDone(ConnectEvent event) {
		// The result byte picks the branch; results with no case, such as 2 or 3, leave the switch
		// with no event and no log.
		switch(event.getResult()){

		case 0:

			// On success the display name becomes this user's custom data, which the other player
			// later reads through getLiveUserInfo and receives as "display_name".
			myGame.setCustomUserData(user_id,gamer_name);
			sendAsyncMessage("APPWARP-CONNECTED");
			PLAYER_SESSION_ID = myGame.getSessionID();
			break;
		case 1:
			Log.i("yoyo","Auth Error");
			break;

		case 4:
			Log.i("yoyo","Bad Request");
			break;

		//Connection error: retry connecting with the same user name
		case 5:
			sendAsyncMessage("APPWARP-CONNECTING");
			// Reconnects with the stored user_id, so each result of 5 starts another attempt and
			// sends another APPWARP-CONNECTING event.
			myGame.connectWithUserName(user_id);			

		break;

		case 8:
			// Result 8 reports the game as connected without storing a session id or setting
			// custom data again, unlike result 0.
			sendAsyncMessage("APPWARP-CONNECTED");
		break;

		case 9:
			Log.i("yoyo","Connection Error Recoverable");
				// Asks the client to resume the broken session; meanwhile the game is told
				// APPWARP-CONNECTING.
				myGame.RecoverConnection();
				sendAsyncMessage("APPWARP-CONNECTING");
			
		break;
		}
	}

	/**
	 * Returns the client's state as a double, or -1 while AppWarp_Login has not yet set myGame, so
	 * the game can poll it before any connect.
	 */
	public double AppWarp_getConnectionState()
	{
		if(myGame!=null){
			return myGame.getConnectionState();
		}else{
			return -1;
		}
	}

	@Override
	public void onDisconnectDone(ConnectEvent event) {
		// Every disconnect result, success or not, raises the same APPWARP-DISCONNECTED event.
		sendAsyncMessage("APPWARP-DISCONNECTED");
	}


	@Override
	public void onInitUDPDone(byte resultCode)
	{
		Log.i("yoyo","On onInitUDPDone");
	}

	public void AppWarp_StartQuickMatch()
	{
		Log.i("yoyo","StartQuickMatch");
		HashMap<String, Object> properties = new HashMap<String, Object>();
				// Asks for a room whose properties match all three values, a two-user room whose
				// game has not started; if none matches, onJoinRoomDone gets result 2 and creates
				// one with the same properties.
				properties.put("minUsers",2);
				properties.put("maxUsers", 2);
				properties.put("isGameStarted", false);
		myGame.joinRoomWithProperties(properties);		
		
	}

	public void AppWarp_LeaveRoom()
	{
		Log.i("yoyo","AppWarp_LeaveRoom");
		// PLAYER_ROOM_ID stays "0" until a join succeeds in onJoinRoomDone, and is "0" again once
		// the room is left. Unsubscribing stops the notifications of the room left.
		myGame.leaveRoom(PLAYER_ROOM_ID);
		myGame.unsubscribeRoom(PLAYER_ROOM_ID);
		// Reset right away instead of in onLeaveRoomDone, which only logs the outcome.
		PLAYER_ROOM_ID = "0";
	}

	public void AppWarp_Disconnect()
	{
		Log.i("yoyo","AppWarp_Disconnect");
		// The outcome arrives in onDisconnectDone.
		myGame.disconnect();
	}

	public void joinRoom(String room_id)
	{
	
		// A null or empty id never reaches the client; the game is told JOIN-FAIL at once, the
		// same event onJoinRoomDone sends for a failed join.
		if (room_id!=null && room_id.length() > 0){
			myGame.joinRoom(room_id);
			Log.i("yoyo","joiningRoom ID:"+room_id);
		}else{
			Log.i("yoyo", "joinRoom failed:"+room_id);
			sendAsyncMessage("JOIN-FAIL");
		}
	}

	//************************************//
	//
	// USER UPDATES EVENTS
	//
	//************************************//


	public void AppWarp_SendUpdate(String name,double color_id,double player_ready,double player_fell,double jump_id,double land_id,double last_ximpulse,double last_yimpulse,
			double pillar_offset,double force_point,double current_pillar
		)
	{
		Log.i("yoyo","AppWarp_SendUpdate");
		try {
			// The game's numbers arrive as doubles and go in as JSON numbers;
			// onUpdatePeersReceived reads back exactly these eleven keys, so a key added or
			// renamed here must change there too.
			JSONObject jsonObj = new JSONObject();
	        jsonObj.put("name",name);
	        jsonObj.put("color_id",new Double(color_id));
	        jsonObj.put("player_ready",new Double(player_ready));
	        jsonObj.put("player_fell",new Double(player_fell));
	        jsonObj.put("jump_id",new Double(jump_id));
	        jsonObj.put("land_id",new Double(land_id));
			jsonObj.put("last_ximpulse",new Double(last_ximpulse));
			jsonObj.put("last_yimpulse",new Double(last_yimpulse));
			jsonObj.put("pillar_offset",new Double(pillar_offset));
			jsonObj.put("force_point",new Double(force_point));
			jsonObj.put("current_pillar",new Double(current_pillar));

	        // getBytes uses the platform default charset, matching new String(bytes) in
	        // onUpdatePeersReceived.
	        byte[] sendData = jsonObj.toString().getBytes();
	        myGame.sendUpdatePeers(sendData);
		}catch(Exception ex)
		{
			// JSON or send errors are only logged, so the game never learns an update was dropped.
			Log.i("yoyo", ex.getMessage());
		}
	}

	@Override
	public void onDeleteRoomDone(RoomEvent event) {
		Log.i("yoyo","onDeleteRoomDone :" +event.getResult());
		if(event.getResult() == 0)
		{
			Log.i("yoyo","RoomId : "+event.getData().getId());
			Log.i("yoyo","Room Name : "+event.getData().getName());
			Log.i("yoyo","Room Owner : "+event.getData().getRoomOwner());
			Log.i("yoyo","Room Max Users : "+event.getData().getMaxUsers());
		}

	}

	@Override
	public void onGetAllRoomsDone(AllRoomsEvent event) {
			Log.i("yoyo","onGetAllRoomsDone :" +event.getResult());
			if(event.getResult() == 0)
			{
				for(int i=0;i<event.getRoomIds().length;i++)
				Log.i("yoyo","RoomId "+event.getRoomIds()[i]);
			}
	}

	@Override
	public void onCreateRoomDone(final RoomEvent event) {
	try{
		// The result is handled in a Runnable posted to RunnerActivity.ViewHandler, so joinRoom
		// runs from that handler rather than from the AppWarp callback.
		RunnerActivity.ViewHandler.post( new Runnable() {
		@Override
		public void run() {
		if(event.getResult() == 0)
		{
			//Tell us the room id
			String roomid = event.getData().getId();
			
			Log.i("yoyo",event.getResult()+"onCreateRoomDone"+roomid);
			// The join leads to onJoinRoomDone, which subscribes, records PLAYER_ROOM_ID and sends
			// JOIN-SUCCESS; a failed creation is only logged, so the game gets no JOIN-FAIL for
			// it.
			joinRoom(roomid);


		}else{
			Log.i("yoyo","Room Creation Failed");
		}
		}
		});
	}catch(Exception ex){
	Log.i("yoyo", ex.getMessage());
	}

	}

	@Override
	public void onGetOnlineUsersDone(AllUsersEvent event) {
		Log.i("yoyo","onGetOnlineUsersDone :" +event.getResult());
		if(event.getResult() == 0)
		{
			for(int i=0;i<event.getUserNames().length;i++){
				Log.i("yoyo",event.getUserNames()[i]);
			}

		}
	}

	@Override
	public void onGetLiveUserInfoDone(LiveUserInfoEvent event) {
		Log.i("yoyo","onGetLiveUserInfoDone :" +event.getResult());
		if(event.getResult() == 0)
		{
			String userlocation = "the lobby";

			// The location text is built only for the log line: "the lobby" or "room id" followed
			// by the id.
			if (!event.isLocationLobby())
				userlocation = "room id" + event.getLocationId();

			Log.i("yoyo", "User "+ event.getName() +  " is at " + userlocation);
			Log.i("yoyo","username :"+event.getName());
			Log.i("yoyo","display name :"+event.getCustomData().toString());
			// The user name becomes the event type and the custom data goes under "display_name":
			// for a user named p2, the game gets type "p2" and that user's display name, set in
			// onConnectDone on their side.
			sendAsyncMessageExt(event.getName(),"display_name",event.getCustomData().toString());
		}
	}

	@Override
	public void onSetCustomUserDataDone(LiveUserInfoEvent event) {
			Log.i("yoyo","onSetCustomUserDataDone :" +event.getResult());
			if(event.getResult() == 0)
		{
			Log.i("yoyo","Name :"+event.getName());
			Log.i("yoyo","custom Data :"+event.getCustomData());
			Log.i("yoyo","Location Lobby :"+event.isLocationLobby());
			Log.i("yoyo","custom Data :"+event.getCustomData().toString());
		}
	}

	@Override
	public void onGetMatchedRoomsDone(MatchedRoomsEvent event) {
		Log.i("yoyo","onGetMatchedRoomsDone :" +event.getResult());
		if(event.getResult() == 0)
		{
			for(int i=0;i<event.getRoomsData().length;i++)
			{
				Log.i("yoyo","RoomId : "+event.getRoomsData()[i].getId());
				Log.i("yoyo","Room Name : "+event.getRoomsData()[i].getName());
				Log.i("yoyo","Room Owner : "+event.getRoomsData()[i].getRoomOwner());
				Log.i("yoyo","Room Max Users : "+event.getRoomsData()[i].getMaxUsers());
			}

		}

	}

	@Override
	public void onGetOnlineUsersCountDone(AllUsersEvent event) {
		Log.i("yoyo","Users Count :" +event.getUsersCount());
	}

	@Override
	public void onGetAllRoomsCountDone(AllRoomsEvent event) {
		Log.i("yoyo","Rooms Count :" +event.getRoomsCount());
	}

	@Override
	public void onGetUserStatusDone(LiveUserInfoEvent event) {
		Log.i("yoyo","onGetUserStatusDone :" +event.getResult());
		Log.i("yoyo","Status :" +event.isActive());
	}

	@Override
	public void onSubscribeRoomDone(RoomEvent event) {
			Log.i("yoyo","onSubscribeRoomDone :" +event.getResult());
			if(event.getResult() == 0)
		{
			Log.i("yoyo","room Id :"+event.getData().getId());
			Log.i("yoyo","Room name :"+event.getData().getName());
			Log.i("yoyo","Room Owner : "+event.getData().getRoomOwner());
			Log.i("yoyo","Max Users : "+event.getData().getMaxUsers());
		}
	}

	@Override
	public void onUnSubscribeRoomDone(RoomEvent event) {
			Log.i("yoyo","onUnSubscribeRoomDone :" +event.getResult());
			if(event.getResult() == 0)
		{
			Log.i("yoyo","room Id :"+event.getData().getId());
			Log.i("yoyo","Room name :"+event.getData().getName());
			Log.i("yoyo","Room Owner : "+event.getData().getRoomOwner());
			Log.i("yoyo","Max Users : "+event.getData().getMaxUsers());

		}
	}

	@Override
	public void onJoinRoomDone(RoomEvent event) {
			Log.i("yoyo","onJoinRoomDone: " +event.getResult());
			if(event.getResult() == 0)
		{
			Log.i("yoyo","room Id :"+event.getData().getId());
			Log.i("yoyo","Room name :"+event.getData().getName());
			Log.i("yoyo","Room Owner : "+event.getData().getRoomOwner());
			Log.i("yoyo","Max Users : "+event.getData().getMaxUsers());

			// Subscribing brings the room's notifications, such as onUserJoinedRoom, to this
			// object; the live room info then announces any player already in the room.
			myGame.subscribeRoom(event.getData().getId());
			myGame.getLiveRoomInfo(event.getData().getId());

			// Stored for AppWarp_LeaveRoom before the game is told of the join.
			PLAYER_ROOM_ID = event.getData().getId();
			sendAsyncMessageExt("JOIN-SUCCESS","RoomID",event.getData().getId());


		}else if(event.getResult() == 2)
		{
			//No matching room found: create one
			HashMap<String, Object> properties = new HashMap<String, Object>();

			properties.put("minUsers",2);
			properties.put("maxUsers", 2);
			properties.put("isGameStarted", false);

			// The room is named after the current time in milliseconds, owned by user_id and
			// limited to two users; onCreateRoomDone then joins it, so a quick match that found
			// nothing leaves this player alone in a new room until onUserJoinedRoom fires.
			myGame.createRoom(""+System.currentTimeMillis(),user_id,2, properties);		}else{
				// Any other result is reported to the game as JOIN-FAIL.
				sendAsyncMessage("JOIN-FAIL");
		}
	}

	@Override
	public void onLeaveRoomDone(RoomEvent event) {
		Log.i("yoyo","onLeaveRoomDone :" +event.getResult());
		if(event.getResult() == 0)
		{
			Log.i("yoyo","room Id :"+event.getData().getId());
			Log.i("yoyo","Room name :"+event.getData().getName());
			Log.i("yoyo","Room Owner : "+event.getData().getRoomOwner());
			Log.i("yoyo","Max Users : "+event.getData().getMaxUsers());
		}
	}

	@Override
	public void onGetLiveRoomInfoDone(LiveRoomInfoEvent event) {
		Log.i("yoyo","onGetLiveRoomInfoDone:"+event.getResult());
		if(event.getResult() == 0)
		{
			// Joined users include the local player, so each name equal to user_id, ignoring case,
			// is skipped and every other one is announced.
			String[] livedata = event.getJoinedUsers();
			Log.i("yoyo","Lock Properties:"+event.getLockProperties());
			Log.i("yoyo","Properties:"+event.getProperties());
			Log.i("yoyo","Get Room ID:"+event.getData().getId());
			Log.i("yoyo","Get username:"+event.getData().getName());
			Log.i("yoyo","Get Room Owner:"+event.getData().getRoomOwner());
			Log.i("yoyo","User Length :"+livedata.length);


			if(livedata!=null){
			for(int i=0;i<livedata.length;i++)
			{
				String live_user = livedata[i];
				if(!live_user.equalsIgnoreCase(user_id))
				{
					Log.i("yoyo",live_user+" to be created");
					// The display name comes back later in onGetLiveUserInfoDone as its own event;
					// the game receives CREATE_OPPONENT first.
					myGame.getLiveUserInfo(live_user);
					sendAsyncMessageExt("CREATE_OPPONENT","USERNAME",live_user);

					HashMap<String, Object> properties = new HashMap<String, Object>();
					// Marking the room started stops AppWarp_StartQuickMatch, which asks for
					// isGameStarted false, from matching this room again; null passes no keys to
					// remove.
					properties.put("isGameStarted", true);
					myGame.updateRoomProperties(event.getData().getId(), properties, null);

				}
			}
			}

		}

	}

	@Override
	public void onSetCustomRoomDataDone(LiveRoomInfoEvent event) {
		Log.i("yoyo","onSetCustomRoomDataDone:" +event.getResult());
		if(event.getResult() == 0)
		{
			Log.i("yoyo","Lock Properties:"+event.getLockProperties());
			Log.i("yoyo","Properties:"+event.getProperties());
			Log.i("yoyo","Get Room ID:"+event.getData().getId());
			Log.i("yoyo","Get username:"+event.getData().getName());
			Log.i("yoyo","Get Room Owner:"+event.getData().getRoomOwner());
			Log.i("yoyo","custom Data:"+event.getCustomData().toString());
		}

	}

	@Override
	public void onUpdatePropertyDone(LiveRoomInfoEvent roominfo) {
		Log.i("yoyo","onUpdatePropertyDone :" +roominfo.getResult());
		if(roominfo.getResult() == 0)
		{
			Log.i("yoyo","Joined users :"+roominfo.getJoinedUsers());
			Log.i("yoyo","Properties :"+roominfo.getProperties());
			Log.i("yoyo","Lock Properties :"+roominfo.getLockProperties());
			Log.i("yoyo","room Id :"+roominfo.getData().getId());
			Log.i("yoyo","Room name :"+roominfo.getData().getName());
			Log.i("yoyo","Room Owner : "+roominfo.getData().getRoomOwner());
			Log.i("yoyo","Max Users : "+roominfo.getData().getMaxUsers());
		}
	}

	@Override
	public void onLockPropertiesDone(byte result) {
		Log.i("yoyo","LockPropertiesDone :" +result);
	}

	@Override
	public void onUnlockPropertiesDone(byte result) {
		Log.i("yoyo","UnlockPropertiesDone :" +result);
	}

	@Override
	public void onJoinAndSubscribeRoomDone(RoomEvent event) {
			Log.i("yoyo","onJoinAndSubscribeRoomDone :" +event.getResult());
			Log.i("yoyo","room Id :"+event.getData().getId());
			Log.i("yoyo","Room name :"+event.getData().getName());
			Log.i("yoyo","Room Owner : "+event.getData().getRoomOwner());
			Log.i("yoyo","Max Users : "+event.getData().getMaxUsers());
	}

	@Override
	public void onLeaveAndUnsubscribeRoomDone(RoomEvent event) {
			Log.i("yoyo","onLeaveAndUnsubscribeRoomDone:" +event.getResult());
			Log.i("yoyo","room Id :"+event.getData().getId());
			Log.i("yoyo","Room name :"+event.getData().getName());
			Log.i("yoyo","Room Owner : "+event.getData().getRoomOwner());
			Log.i("yoyo","Max Users : "+event.getData().getMaxUsers());
	}


	//************************************//					
	//
	// USER UPDATES EVENTS
	//
	//************************************//
	

 	@Override
	public void onSendUpdateDone(byte result)
	{
		Log.i("yoyo","onSendUpdateDone  :result "+result);
	}

	@Override
	public void onSendPrivateUpdateDone(byte result)
	{
		Log.i("yoyo","onSendPrivateUpdateDone  :result "+result);
	}

	@Override
	public void onRoomCreated(RoomData event) {
	Log.i("yoyo","room "+event.getName()+" created with id "+event.getId());
	}

	@Override
	public void onRoomDestroyed(RoomData event) {
	Log.i("yoyo","room "+event.getName()+" destroyed with id "+event.getId());
	}

	@Override
	public void onUserLeftRoom(RoomData event, String username) {
		Log.i("yoyo",username+" left room "+event.getName());
		// There is no check against user_id here, unlike onUserJoinedRoom, so any name the
		// notification carries is sent as OPPONENT_LEFT.
		sendAsyncMessageExt("OPPONENT_LEFT","USERNAME",username);
	}

	@Override
	public void onUserJoinedRoom(RoomData event, String username) {
		// Handles an opponent the same way as onGetLiveRoomInfoDone, for players who join after
		// this one; the local player's own join notification is ignored.
		if(!username.equalsIgnoreCase(user_id))
		{
			Log.i("yoyo",username+" joined room "+event.getName());
			myGame.getLiveUserInfo(username);
			sendAsyncMessageExt("CREATE_OPPONENT","USERNAME",username);
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("isGameStarted", true);
		myGame.updateRoomProperties(event.getId(), properties, null);
		}
	}

	@Override
	public void onUserLeftLobby(LobbyData event, String username) {
		Log.i("yoyo",username+" left the lobby");
	}

	@Override
	public void onUserJoinedLobby(LobbyData event, String username) {
		Log.i("yoyo",username+" joined the lobby");
	}

	@Override
	public void onChatReceived(ChatEvent event) {
		 String userlocation = "the lobby";

		      if(!event.isLocationLobby())
		    	  userlocation = "room id" + event.getLocationId();
		      	Log.i("yoyo","sender name :"+event.getSender());
		      	Log.i("yoyo","Room ID :"+event.getLocationId());
		      	Log.i("yoyo","Message  :"+event.getMessage());

              Log.i("yoyo",  event.getSender() + " says " + event.getMessage() + " in " + userlocation);
	}

	@Override
	public void onPrivateChatReceived(String sender, String message) {
		Log.i("yoyo","onPrivateChat room "+sender+" chat"+message);
	}

	@Override
	public void onUpdatePeersReceived(UpdateEvent event) {
		 // Decodes with the default charset, matching getBytes in AppWarp_SendUpdate.
		 String message = new String(event.getUpdate());
		 try {
            JSONObject jsonObj = new JSONObject(message);
            
           // A missing key or a non-number value makes getString or getDouble throw, so the whole
           // update is dropped and only logged; the map is built only after every read succeeds,
           // so no partial map reaches the game.
           final String name =jsonObj.getString("name");
           final double color_id =jsonObj.getDouble("color_id");
           final double player_ready =jsonObj.getDouble("player_ready");
            final double player_fell =jsonObj.getDouble("player_fell");
            final double jump_id =jsonObj.getDouble("jump_id");
            final double land_id =jsonObj.getDouble("land_id");
            final double last_ximpulse =jsonObj.getDouble("last_ximpulse");
            final double last_yimpulse =jsonObj.getDouble("last_yimpulse");
            final double pillar_offset =jsonObj.getDouble("pillar_offset");
            final double force_point =jsonObj.getDouble("force_point");
            final double current_pillar =jsonObj.getDouble("current_pillar");
			


        
			// The map mirrors the sent JSON with "type" set to APPWARP_UPDATE: name stays a string
			// and the other ten values go in as doubles.
			int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
        	RunnerJNILib.DsMapAddString(dsMapIndex, "type", "APPWARP_UPDATE");
        	RunnerJNILib.DsMapAddString(dsMapIndex, "name", name);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "color_id", color_id);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "player_ready", player_ready);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "player_fell", player_fell);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "jump_id", jump_id);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "land_id", land_id);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "last_ximpulse", last_ximpulse);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "last_yimpulse", last_yimpulse);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "pillar_offset", pillar_offset);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "force_point", force_point);
        	RunnerJNILib.DsMapAddDouble(dsMapIndex, "current_pillar", current_pillar);

			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		}catch(Exception ex)
        {
         Log.i("yoyo", ex.getMessage());
        }


	}

	@Override
	public void onPrivateUpdateReceived(String sender, byte[] update, boolean fromUdp) {
	      Log.i("yoyo","username :"+sender);
	      Log.i("yoyo","Tcp = false or UDP = true :"+fromUdp);
	      // Private updates are only logged and never passed to the game.
	      String str = new String(update);
	      Log.i("yoyo","Message : "+str);
	}

	@Override
	public void onUserChangeRoomProperty(RoomData event, String sender,HashMap properties, HashMap lockProperties)
	{
            Log.i("yoyo", "id :" + event.getId());
            Log.i("yoyo", "Max users :" + event.getMaxUsers());
            Log.i("yoyo", "Name :" + event.getName());
            Log.i("yoyo", "Room Owner :" + event.getRoomOwner());
	    Log.i("yoyo", properties.toString());
	    Log.i("yoyo", lockProperties.toString());
	    Log.i("yoyo", "Change Property " + event.getName() + " " + sender);
	}

	/**
	 * This callback and the game start, stop, pause, resume and next-turn callbacks below only
	 * log, and none of them raises an event for the game.
	 */
	@Override
	public void onMoveCompleted(MoveEvent event) {
		Log.i("yoyo","getMoveData :" +event.getMoveData());
		Log.i("yoyo","getNextTurn :" +event.getNextTurn());
        Log.i("yoyo","getRoomId :" +event.getRoomId());
        Log.i("yoyo","getSender :" +event.getSender());
	}

	@Override
	public void onGameStarted(String sender, String roomId, String nextTurn) {
		Log.i("yoyo","Game Started "+sender+" "+roomId+" "+nextTurn);
	}

	@Override
	public void onGameStopped(String sender, String roomId) {
		Log.i("yoyo","Game Stopped "+sender+"  roomID "+roomId);
	}

	@Override
	public void onUserPaused(String locid, boolean isLobby, String username) {
		Log.i("yoyo","User Paused "+locid+" "+username);
	}

	@Override
	public void onUserResumed(String locid, boolean isLobby, String username) {
		Log.i("yoyo","User Resumed "+locid+" "+username);
	}

	@Override	
    public void onNextTurnRequest(String lastTurn) {
		Log.i("yoyo", "lastTurn "+lastTurn);
	}

}
