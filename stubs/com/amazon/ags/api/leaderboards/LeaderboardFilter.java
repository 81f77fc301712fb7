// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.leaderboards;

public enum LeaderboardFilter { GLOBAL_DAY, GLOBAL_WEEK, GLOBAL_ALL_TIME, FRIENDS_ALL_TIME }
