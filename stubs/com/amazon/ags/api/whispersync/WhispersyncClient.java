// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.migration.MigrationCallback;

import java.io.File;
import java.io.IOException;

public interface WhispersyncClient {
    GameDataMap getGameData();

    void synchronize();

    void flush();

    void migrateVersion1GameData(MigrationCallback callback);

    void unpackVersion1MultiFileGameData(byte[] gameData, File overrideDir) throws IOException;

    void setWhispersyncEventListener(WhispersyncEventListener listener);
}
