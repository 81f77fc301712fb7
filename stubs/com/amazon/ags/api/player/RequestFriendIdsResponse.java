// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.player;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public final class RequestFriendIdsResponse extends RequestResponse {
    private final List<String> friends;

    public RequestFriendIdsResponse(List<String> friends) {
        super(null);
        this.friends = friends;
    }

    public List<String> getFriends() {
        return friends;
    }
}
