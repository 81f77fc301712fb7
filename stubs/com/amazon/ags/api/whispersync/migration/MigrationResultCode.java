// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// No version-1 data exists here, so no result is ever given.
package com.amazon.ags.api.whispersync.migration;

public enum MigrationResultCode {
}
