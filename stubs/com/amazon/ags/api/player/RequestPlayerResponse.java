// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.player;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public final class RequestPlayerResponse extends RequestResponse {
    private final Player player;

    public RequestPlayerResponse(Player player, ErrorCode error) {
        super(error);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
