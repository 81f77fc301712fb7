// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// INSTANCE exists once the client has been initialized.
package com.amazon.ags.html5.overlay;

public final class PopUpPrefs {
    public static PopUpPrefs INSTANCE;

    private boolean enabled = true;

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
