// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.whispersync;

public interface WhispersyncEventListener {
    void onNewCloudData();

    void onDataUploadedToCloud();

    void onThrottled();

    void onDiskWriteComplete();

    void onFirstSynchronize();

    void onAlreadySynchronized();

    void onSyncFailed(FailReason reason);
}
