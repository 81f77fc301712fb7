// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// The game's saved data; the project reads none of it.
package com.amazon.ags.api.whispersync;

public final class GameDataMap {
}
