// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.player;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

public final class RequestFriendsResponse extends RequestResponse {
    private final List<Player> friends;

    public RequestFriendsResponse(List<Player> friends, ErrorCode error) {
        super(error);
        this.friends = friends;
    }

    public List<Player> getFriends() {
        return friends;
    }
}
