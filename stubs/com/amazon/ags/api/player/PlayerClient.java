// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// The local player is signed in until setSignedIn says otherwise; addFriend plays the server's side
// of making a friend.
package com.amazon.ags.api.player;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.ErrorCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayerClient {
    private final Player localPlayer = new Player("local-player", "Player", null);
    private final Map<String, Player> friends = new LinkedHashMap<>();
    private boolean signedIn = true;
    private AGSignedInListener signedInListener;

    public Player localPlayer() {
        return localPlayer;
    }

    public boolean isFriend(String playerId) {
        return friends.containsKey(playerId);
    }

    public void addFriend(Player friend) {
        friends.put(friend.getPlayerId(), friend);
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
        if (signedInListener != null) {
            signedInListener.onSignedInStateChange(signedIn);
        }
    }

    public AGResponseHandle<RequestPlayerResponse> getLocalPlayer(Object... userData) {
        return new AGResponseHandle<>(new RequestPlayerResponse(localPlayer, null));
    }

    public AGResponseHandle<RequestFriendIdsResponse> getFriendIds(Object... userData) {
        return new AGResponseHandle<>(new RequestFriendIdsResponse(new ArrayList<>(friends.keySet())));
    }

    /** Fails with UNRECOGNIZED_ID when an id is no friend's. */
    public AGResponseHandle<RequestFriendsResponse> getBatchFriends(List<String> playerIds, Object... userData) {
        List<Player> found = new ArrayList<>();
        for (String playerId : playerIds) {
            if (!friends.containsKey(playerId)) {
                return new AGResponseHandle<>(new RequestFriendsResponse(null, ErrorCode.UNRECOGNIZED_ID));
            }
            found.add(friends.get(playerId));
        }
        return new AGResponseHandle<>(new RequestFriendsResponse(found, null));
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedInListener(AGSignedInListener listener) {
        signedInListener = listener;
    }
}
