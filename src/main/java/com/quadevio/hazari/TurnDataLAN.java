package com.quadevio.hazari;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One bluetooth (Nearby) message between the devices of a table. gameState tells what it carries:
 * 0 seat index, 2 the deal, 3 the arranged hands, 8 round complete, 9 a player's name and coins,
 * 10 a player lost (rtmParticipantId).
 */
public class TurnDataLAN implements Serializable {

    int gameState;
    int senderIndex;
    int receiverIndex;
    int noOfBluetoothPlayer;
    String firstPlayerID, secondPlayerID, thirdPlayerID, forthPlayerID;
    String rtmParticipantId;
    String playerName;
    int coinAmount;
    boolean isFirstPlayerValueUpdated, isSecondPlayerValueUpdated, isThirdPlayerValueUpdated, isForthPlayerValueUpdated;
    /** Card ids by seat: seat s holds playersCard[s*13 .. s*13+12]. */
    int[] playersCard = new int[52];

    public byte[] persist() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Returns null when the bytes hold no TurnDataLAN. */
    public static TurnDataLAN unPersist(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (TurnDataLAN) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }
}
