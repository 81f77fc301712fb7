// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// The cloud store: flush writes the data to disk; synchronize uploads what was written, or else reports
// the first or an already-done synchronization; with the feature not asked for, both fail as disabled.
// Events go to the one listener set, or nowhere; it is kept, so that a test can also play the cloud and hand it an event.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.migration.MigrationCallback;

import java.io.File;

public final class WhispersyncClientImpl implements WhispersyncClient {
    private final GameDataMap gameData = new GameDataMap();
    public boolean enabled;
    public WhispersyncEventListener listener;
    private boolean synchronizedOnce;
    private boolean written;

    @Override
    public GameDataMap getGameData() {
        return gameData;
    }

    @Override
    public synchronized void synchronize() {
        if (listener == null) {
            return;
        } else if (!enabled) {
            listener.onSyncFailed(FailReason.WHISPERSYNC_DISABLED);
        } else if (written) {
            written = false;
            listener.onDataUploadedToCloud();
        } else if (synchronizedOnce) {
            listener.onAlreadySynchronized();
        } else {
            synchronizedOnce = true;
            listener.onFirstSynchronize();
        }
    }

    @Override
    public synchronized void flush() {
        if (listener == null) {
            return;
        } else if (!enabled) {
            listener.onSyncFailed(FailReason.WHISPERSYNC_DISABLED);
        } else {
            written = true;
            listener.onDiskWriteComplete();
        }
    }

    @Override
    public void migrateVersion1GameData(MigrationCallback callback) {
    }

    @Override
    public void unpackVersion1MultiFileGameData(byte[] gameData, File overrideDir) {
    }

    @Override
    public void setWhispersyncEventListener(WhispersyncEventListener listener) {
        this.listener = listener;
    }
}
