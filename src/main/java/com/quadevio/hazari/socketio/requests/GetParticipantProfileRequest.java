/*
 * Asks the server on the getParticipantProfile event for one participant's profile. The result
 * carries that participant's MultiplayerProfile, which UserProfileActivity reads for chips.
 */
package com.quadevio.hazari.socketio.requests;

import com.quadevio.hazari.socketio.MultiplayerProfile;

public class GetParticipantProfileRequest extends Request {
    public String participantId;

    public GetParticipantProfileRequest(String participantId) {
        this.participantId = participantId;
    }

    public static class GetParticipantProfileResult {
        public MultiplayerProfile profile;
    }

    @Override
    protected String event() {
        return "getParticipantProfile";
    }
}
