// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// An achievement is known once progress has been set on it; its title is its id.
package com.amazon.ags.api.achievements;

import java.util.Date;

public final class Achievement {
    private final String id;
    private final int position;
    private float progress;
    private Date dateUnlocked;

    Achievement(String id, int position) {
        this.id = id;
        this.position = position;
    }

    void setProgress(float value) {
        progress = Math.max(progress, Math.min(value, 100f));
        if (progress >= 100f && dateUnlocked == null) {
            dateUnlocked = new Date();
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return id;
    }

    public String getDescription() {
        return "";
    }

    public int getPointValue() {
        return 0;
    }

    public int getPosition() {
        return position;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isUnlocked() {
        return dateUnlocked != null;
    }

    public boolean isHidden() {
        return false;
    }

    public Date getDateUnlocked() {
        return dateUnlocked;
    }
}
