package com.quadevio.hazari;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.quadevio.hazari.socketio.SocketSystemEventHandler;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.Strategy;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler
{
	

	//online variable
	int playingMode;
	boolean isLanMultiPlayer;
	ArrayList<String> allLanParticipantID;
	TurnDataLAN updateTurnDataLan;
	TextView bluetoothText1,bluetoothText2;
	String myLanID;
	int myLanIndex;
	boolean isTableCreator;
	boolean isPlayerIDUpdated;// for player other than table creator
	int roundNo;
	RelativeLayout upperContainer;

	Player downPlayer;
	Player rightPlayer;
	Player topPlayer;
	Player leftPlayer;

	float fdensity;
	Handler globalHandler1;
	Handler globalHandler3;
	String playerName;
	int DELAY_UNIT_2;
	boolean isGameClosed;
	int noOfPlayerInfoSendComplete;
	private ArrayList<Card> AllCards;
	int GLOBAL_GAME_STATE;
	int playerNumber;
	ConnectionLifecycleCallback mConnectionLifecycleCallback;
	EndpointDiscoveryCallback mEndpointDiscoveryCallback;

	// extra vertical touch offset for the card at the given hand position
	float getExtraTouchY(int index){
		// The offsets rise toward both ends of a 13-card hand, so the outer cards get the most
		// extra reach. For example, with fdensity 2, index 0 gives 34 and index 5 gives -2. Any
		// index outside 0 to 12 gets 0.
		if(index==0)
			return fdensity*17;
		else if(index==1)
			return fdensity*10;
		else if(index==2)
			return fdensity*5;
		else if(index==3)
			return fdensity*2;
		else if(index==4)
			return fdensity*0;
		else if(index==5)
			return fdensity*-1;
		else if(index==6)
			return 0;
		else if(index==7)
			return fdensity*-1;
		else if(index==8)
			return 0;
		else if(index==9)
			return fdensity*2;
		else if(index==10)
			return fdensity*5;
		else if(index==11)
			return fdensity*10;
		else if(index==12)
			return fdensity*17;
		return 0;
	}


	/**
	 * Ties on value fall to card2 and then card3, and 0 is returned only when all three are equal;
	 * card1 is never compared.
	 */
	int compare2Set(CardGroup s1, CardGroup s2) {//return 1 if s1>s2
		if(s1.value>s2.value)
			return 1;
		else if(s1.value<s2.value)
			return -1;
		else {
			if(s1.card2.sortValue>s2.card2.sortValue)
				return 1;
			else if(s1.card2.sortValue<s2.card2.sortValue)
				return -1;
			else {
				if(s1.card3.sortValue>s2.card3.sortValue)
					return 1;
				else if(s1.card3.sortValue<s2.card3.sortValue)
					return -1;
				else
					return 0;
			}
		}
	}



	void startLanServer()
	{
		// Returns early once the game is closed, so a call arriving afterwards changes neither the
		// views nor the connection.
		if(isGameClosed)
			return;
		
		// Advertising and discovery use the same service ID and the P2P_CLUSTER strategy; Nearby
		// Connections only pairs devices when both match.
		Nearby.getConnectionsClient(this)
        	.startAdvertising("Room1", "com.dynamitegamesltd.hazarionline", mConnectionLifecycleCallback, new AdvertisingOptions(Strategy.P2P_CLUSTER))
        	.addOnSuccessListener((Void unused) -> {
        		Log.d("GameDebug","successfully created lan server");
        		showBluetoothTableCreationSuccess();
            })
       	 	.addOnFailureListener((Exception e) ->
       	 		Log.d("GameDebug","code creating lan server"));
	}
	void showBluetoothTableCreationSuccess()
	{
		if(isGameClosed)
			return;
		
		bluetoothText1.setText("Successfully table created");
		bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
	}
	
	void joinLanServer()
	{
		if(isGameClosed)
			return;
		Nearby.getConnectionsClient(this)
        	.startDiscovery("com.dynamitegamesltd.hazarionline", mEndpointDiscoveryCallback, new DiscoveryOptions(Strategy.P2P_CLUSTER))
        	.addOnSuccessListener((Void unused) -> {
        		Log.d("GameDebug","joinlanServer.onsuccess");
	        })
       		.addOnFailureListener((Exception e) ->{
	        		Log.d("GameDebug","joinLanServer.onfailure");		
	        		e.printStackTrace();
       		});
	}
	void showBluetoothJoinSuccess()
	{
		if(isGameClosed)
			return;
		bluetoothText1.setText("You joined successfully");
		bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
	}
	void initiateLanGame()
	{
		if(isGameClosed)
			return;
		Log.d("GameDebug","initiatelanGame");
		if(isTableCreator && isPlayerIDUpdated==false){//table creator
			upperContainer.setVisibility(View.GONE);
			Log.d("GameDebug", "creator==true");
			myLanIndex=0;
			// Inserting at position 0 shifts every joined endpoint up by one, so the creator is
			// always index 0. This must happen before sendPlayerIndex(), which reads this list.
			allLanParticipantID.add(0, myLanID);
			sendPlayerIndex();


			startLanGame();
		}
	}

	 
	void sendPlayerIndex()
	{
		if(isGameClosed)
			return;
		
		// State 0 marks the index-assignment message. For list sizes outside 2 to 4, the player ID
		// fields keep their previous values.
		updateTurnDataLan.gameState=0;
		if(allLanParticipantID.size()==4) {
			updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
			updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
			updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);
			updateTurnDataLan.forthPlayerID=allLanParticipantID.get(3);
		}
		else if(allLanParticipantID.size()==3) {
			updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
			updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
			updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);
		}
		else if(allLanParticipantID.size()==2) {
			updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
			updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
		}

		GLOBAL_GAME_STATE=0;
		updateTurnDataLan.gameState=0;
    	// Receivers use this count to decide how many IDs to take from the payload.
    	int noOfBluetoothPlayer=allLanParticipantID.size();
    	updateTurnDataLan.noOfBluetoothPlayer=noOfBluetoothPlayer;
		updateTurnDataLan.gameState=GLOBAL_GAME_STATE;

    	int i=0;
    	updateTurnDataLan.senderIndex=myLanIndex;
		for(;i<allLanParticipantID.size();i++)
		{
			if(i!=myLanIndex) {
				if(isTableCreator) {
					// persist() runs once per recipient inside the loop, so each payload carries
					// that recipient's own receiverIndex.
					updateTurnDataLan.receiverIndex=i;
				}
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}
	
	
	void sendDisconnectedPlayerInfoToOthers(String rtmParticipantId)
	{
		if(isGameClosed)
			return;
		
		updateTurnDataLan.rtmParticipantId=rtmParticipantId;
		updateTurnDataLan.gameState=10;
		updateTurnDataLan.senderIndex=myLanIndex;
		for(int i=0;i<allLanParticipantID.size();i++)
		{
			if(i!=myLanIndex) {
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}
	
	void sendLanData()
	{
		if(isGameClosed)
			return;
		
		updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
    	// Receivers use senderIndex to know which participant not to relay back to.
    	updateTurnDataLan.senderIndex=myLanIndex;

		for(int i=0;i<allLanParticipantID.size();i++)
		{
			if(i!=myLanIndex) {
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}
	void sendLanDataToOtherPlayersFromTableCreator() {
		if(isGameClosed)
			return;
		
		for(int i=0;i<allLanParticipantID.size();i++)
		{
			// The relay skips both this device and the original sender, so senderIndex must still
			// hold the sender's index when this is called.
			if(i!=myLanIndex && i!=updateTurnDataLan.senderIndex) {
				Nearby.getConnectionsClient(this)
						.sendPayload(allLanParticipantID.get(i),
								Payload.fromBytes(updateTurnDataLan.persist()));
			}
		}
	}

	void lanDataReceived() {
		if(isGameClosed)
			return;

		if(updateTurnDataLan==null)
			Log.d("GameDebug", "data null");
		else
			Log.d("GameDebug", "not null");
		// State 10 reports a disconnected player; the matching seat is shown as a bot. Only left,
		// top and right are checked, so a down-seat ID changes nothing here.
		if(updateTurnDataLan.gameState == 10) {// one player disconnected

				String disconnectedPlayerId = updateTurnDataLan.rtmParticipantId;
				if (disconnectedPlayerId.equals(leftPlayer.rtmParticipantId)) {
					Log.d("GameDebug", "leftPlayer DisConnected:");
					ProflieImageButton proflieImageButton = findViewById(R.id.leftPlayerImage);
					proflieImageButton.setImageResource(R.drawable.online_bot);
					leftPlayer.isPreviouslyDisconnected = true;
					// Clearing the pending callbacks on globalHandler3 leaves only this delayed
					// action queued on that handler.
					globalHandler3.removeCallbacksAndMessages(null);
					globalHandler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							playForRecentDisconnectedPlayer(0);
						}
					}, DELAY_UNIT_2);

				} else if (disconnectedPlayerId.equals(topPlayer.rtmParticipantId)) {
					Log.d("GameDebug", "topPlayer DisConnected:");
					ProflieImageButton proflieImageButton = findViewById(R.id.topPlayerImage);
					proflieImageButton.setImageResource(R.drawable.online_bot);
					topPlayer.isPreviouslyDisconnected = true;
					globalHandler3.removeCallbacksAndMessages(null);
					globalHandler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							playForRecentDisconnectedPlayer(3);
						}
					}, DELAY_UNIT_2);
				} else if (disconnectedPlayerId.equals(rightPlayer.rtmParticipantId)) {
					Log.d("GameDebug", "rightPlayer DisConnected:");
					ProflieImageButton proflieImageButton = findViewById(R.id.rightPlayerImage);
					proflieImageButton.setImageResource(R.drawable.online_bot);
					rightPlayer.isPreviouslyDisconnected = true;
					globalHandler3.removeCallbacksAndMessages(null);
					globalHandler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							playForRecentDisconnectedPlayer(2);
						}
					}, DELAY_UNIT_2);
				}






		} else if(updateTurnDataLan.gameState == 0) {
			upperContainer.setVisibility(View.GONE);

			// isPlayerIDUpdated makes a repeated state-0 message append nothing more and leaves
			// the index unchanged.
			if(isTableCreator==false && isPlayerIDUpdated==false) {
				// Only the second to fourth IDs are appended, so the list must already hold index
				// 0 for receiverIndex to line up.
				if(updateTurnDataLan.noOfBluetoothPlayer==4) {
					allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
					allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
					allLanParticipantID.add(updateTurnDataLan.forthPlayerID);
				}
				else if(updateTurnDataLan.noOfBluetoothPlayer==3) {
					allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
					allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
				}
				else if(updateTurnDataLan.noOfBluetoothPlayer==2) {
					allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
				}


				Log.d("GameDebug", "receiverIndex" + updateTurnDataLan.receiverIndex);
				myLanIndex = updateTurnDataLan.receiverIndex;
				myLanID = allLanParticipantID.get(myLanIndex);

				isPlayerIDUpdated = true;
				startLanGame();
			}
		} else {
			updateLocalDataAfterReceivedTurnData();



		}
	}
	void startLanGame()
	{
		if(isGameClosed)
			return;
		
		for(int i=0;i<allLanParticipantID.size();i++) {
			if(i!=myLanIndex)
				Log.d("GameDebug", "Participant:"+i+" :"+allLanParticipantID.get(i));
		}
		
		Log.d("GameDebug", "startLanGame");
		findLanPlayerName();
		for(int i=0;i<AllCards.size();i++)
		{
			AllCards.get(i).setVisibility(View.VISIBLE);
		}

		// Each new game starts counting rounds from 0.
		roundNo=0;






		// LAN mode exchanges names before play starts, while bot mode starts after a 200 ms delay.
		if(playingMode==2) {//lan mode
			sendLanPlayerName();
		} else if(playingMode==0) {// bot mode
			globalHandler1.removeCallbacksAndMessages(null);
			globalHandler1.postDelayed(new Runnable(){public void run(){startPlay();}}, 200);
		}
	}
	 
	void findLanPlayerName()
	{
		if(isGameClosed)
			return;
		
		String s1="",s2="",s3="",s4="";
		if(playingMode==0) {// bot mode
			
			
			s1="You";
			s2="Bot 1";
			s3="Bot 2";
			s4="Bot 3";
			
			int playerNo=0;
			playerNumber=playerNo;
			downPlayer.rtmParticipantId=s1;
			downPlayer.rtmPlayerName=s1;
			downPlayer.rtmPlayerIndex=playerNo;
			playerNo++;
			
			rightPlayer.rtmParticipantId=s2;
			rightPlayer.rtmPlayerName=s2;
			rightPlayer.rtmPlayerIndex=playerNo;
			playerNo++;
			
			topPlayer.rtmParticipantId=s3;
			topPlayer.rtmPlayerName=s3;
			topPlayer.rtmPlayerIndex=playerNo;
			playerNo++;
			
			leftPlayer.rtmParticipantId=s4;
			leftPlayer.rtmPlayerName=s4;
			leftPlayer.rtmPlayerIndex=playerNo;
			
			rightPlayer.rtmIsBot=true;
			topPlayer.rtmIsBot=true;
			leftPlayer.rtmIsBot=true;
			
		} else {// lan mode
			
			if(allLanParticipantID.size()==4) {
				s1=allLanParticipantID.get(0);
				s2=allLanParticipantID.get(1);
				s3=allLanParticipantID.get(2);
				s4=allLanParticipantID.get(3);
			}
			else if(allLanParticipantID.size()==3) {
				s1=allLanParticipantID.get(0);
				s2=allLanParticipantID.get(1);
				s3=allLanParticipantID.get(2);
				s4="Bot";
			}
			else if(allLanParticipantID.size()==2) {
				s1=allLanParticipantID.get(0);
				s2="Bot 1";
				s3=allLanParticipantID.get(1);
				s4="Bot 2";
			}


			// The local player always takes the down seat, and the others follow clockwise by
			// index plus one mod 4. For example, if myLanID equals s3, the seats are down 2, right
			// 3, top 0 and left 1. If myLanID matches none of s1 to s4, the seat fields keep their
			// earlier values.
			if(myLanID.equals(s1))
			{
				playerNumber=0;
				
				downPlayer.rtmParticipantId=s1;
				downPlayer.rtmPlayerName=s1;
				downPlayer.rtmPlayerIndex=0;
				
				
				rightPlayer.rtmParticipantId=s2;
				rightPlayer.rtmPlayerName=s2;
				rightPlayer.rtmPlayerIndex=1;
				
				topPlayer.rtmParticipantId=s3;
				topPlayer.rtmPlayerName=s3;
				topPlayer.rtmPlayerIndex=2;
				
				
				leftPlayer.rtmParticipantId=s4;
				leftPlayer.rtmPlayerName=s4;
				leftPlayer.rtmPlayerIndex=3;
				if(allLanParticipantID.size()==2){
					rightPlayer.rtmIsBot = true;
					leftPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					leftPlayer.rtmIsBot = true;
				}
			}
			
			else if(myLanID.equals(s2))
			{
				playerNumber=1;
				
				downPlayer.rtmParticipantId=s2;
				downPlayer.rtmPlayerName=s2;
				downPlayer.rtmPlayerIndex=1;
				
				rightPlayer.rtmParticipantId=s3;
				rightPlayer.rtmPlayerName=s3;
				rightPlayer.rtmPlayerIndex=2;
				
				topPlayer.rtmParticipantId=s4;
				topPlayer.rtmPlayerName=s4;
				topPlayer.rtmPlayerIndex=3;
				
				leftPlayer.rtmParticipantId=s1;
				leftPlayer.rtmPlayerName=s1;
				leftPlayer.rtmPlayerIndex=0;

				if(allLanParticipantID.size()==2){
					rightPlayer.rtmIsBot = true;
					leftPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					topPlayer.rtmIsBot = true;
				}
			}
			
			else if(myLanID.equals(s3))
			{
				playerNumber=2;
				
				downPlayer.rtmParticipantId=s3;
				downPlayer.rtmPlayerName=s3;
				downPlayer.rtmPlayerIndex=2;
				
				
				rightPlayer.rtmParticipantId=s4;
				rightPlayer.rtmPlayerName=s4;
				rightPlayer.rtmPlayerIndex=3;
				
				topPlayer.rtmParticipantId=s1;
				topPlayer.rtmPlayerName=s1;
				topPlayer.rtmPlayerIndex=0;
				
				leftPlayer.rtmParticipantId=s2;
				leftPlayer.rtmPlayerName=s2;
				leftPlayer.rtmPlayerIndex=1;

				if(allLanParticipantID.size()==2){
					leftPlayer.rtmIsBot = true;
					rightPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					rightPlayer.rtmIsBot = true;
				}
			}
			
			else if(myLanID.equals(s4))
			{
				playerNumber=3;
				
				
				downPlayer.rtmParticipantId=s4;
				downPlayer.rtmPlayerName=s4;
				downPlayer.rtmPlayerIndex=3;
				
				
				rightPlayer.rtmParticipantId=s1;
				rightPlayer.rtmPlayerName=s1;
				rightPlayer.rtmPlayerIndex=0;
				
				topPlayer.rtmParticipantId=s2;
				topPlayer.rtmPlayerName=s2;
				topPlayer.rtmPlayerIndex=1;
				
				leftPlayer.rtmParticipantId=s3;
				leftPlayer.rtmPlayerName=s3;
				leftPlayer.rtmPlayerIndex=2;

				if(allLanParticipantID.size()==2){
					leftPlayer.rtmIsBot = true;
					rightPlayer.rtmIsBot = true;
				} else if(allLanParticipantID.size()==3){
					downPlayer.rtmIsBot = true;
				}
			}
		}
		
		
		((TextView)findViewById(R.id.leftPlayerName)).setText(leftPlayer.rtmParticipantId);
		((TextView)findViewById(R.id.downPlayerName)).setText(downPlayer.rtmParticipantId);
		((TextView)findViewById(R.id.rightPlayerName)).setText(rightPlayer.rtmParticipantId);
		((TextView)findViewById(R.id.topPlayerName)).setText(topPlayer.rtmParticipantId);
		setPlayersLeaderBoardImage();
	}
	
	
	void sendLanPlayerName()
	{
		if(isGameClosed)
			return;
		
		if(playingMode!=2)
			return;
		Log.d("GameDebug", "sendLanPlayerName myLanIndex:"+myLanIndex+" downPlayer.rtmPlayerIndex:"+downPlayer.rtmPlayerIndex);
		Log.d("GameDebug", "sendLanPlayerName:(D,R,T,L):"+downPlayer.rtmPlayerIndex+rightPlayer.rtmPlayerIndex+topPlayer.rtmPlayerIndex+leftPlayer.rtmPlayerIndex);
		
		resetUpdateTurnData();
	    setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
	    // State 9 carries this player's name to the others.
	    GLOBAL_GAME_STATE=9;
  		updateTurnDataLan.playerName=playerName;
		if(isLanMultiPlayer)
  			sendLanData();
		
		noOfPlayerInfoSendComplete++;

		Log.d("GameDebug", "noOfPlayerInfoSendComplete" + noOfPlayerInfoSendComplete);

		// Play starts only once the counter reaches noOfRealPlayer(); this call adds the local
		// player's own send.
		if(noOfPlayerInfoSendComplete==noOfRealPlayer()){
			globalHandler3.removeCallbacksAndMessages(null);
			globalHandler3.postDelayed(
			new  Runnable(){
				public void run(){
					startPlay();
				}
				}, 50);
		}
		
	}
	
	void savePlayerNameToSharedPreferences()
	{
		SharedPreferences enterPrefs=getSharedPreferences("enter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = enterPrefs.edit();
		editor.putString("leftPlayerName", leftPlayer.rtmPlayerName);
		editor.putString("topPlayerName", topPlayer.rtmPlayerName);
		
		editor.putString("rightPlayerName", rightPlayer.rtmPlayerName);
		editor.putString("userPlayerName", downPlayer.rtmPlayerName);
		// commit() writes synchronously, so the names are stored when this returns.
		editor.commit();
		
	}
	

			
}
