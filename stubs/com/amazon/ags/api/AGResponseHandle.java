// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// A request's answer is ready when it is made, and goes to the callback as soon as one is set.
package com.amazon.ags.api;

public final class AGResponseHandle<T> {
    private final T response;

    public AGResponseHandle(T response) {
        this.response = response;
    }

    public void setCallback(AGResponseCallback<T> callback) {
        callback.onComplete(response);
    }
}
