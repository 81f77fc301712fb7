// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api;

public class RequestResponse {
    private final ErrorCode error;

    public RequestResponse(ErrorCode error) {
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

    public ErrorCode getError() {
        return error;
    }
}
