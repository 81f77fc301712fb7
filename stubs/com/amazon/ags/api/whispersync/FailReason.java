// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.whispersync;

public enum FailReason { CLIENT_ERROR, OFFLINE, SERVICE_ERROR, WHISPERSYNC_DISABLED }
