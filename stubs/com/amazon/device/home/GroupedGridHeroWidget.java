// Stand-in for the device's home-screen widget service: a grid widget, a plain holder of what it is set.
package com.amazon.device.home;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public final class GroupedGridHeroWidget extends HeroWidget {
    public List<Group> groups;
    public EmptyGridProperty emptyGridProperty;

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setEmptyGridProperty(EmptyGridProperty property) {
        emptyGridProperty = property;
    }

    public static final class Group {
        public String groupName;
        public List<GridEntry> gridEntries;

        public void setGroupName(String name) {
            groupName = name;
        }

        public void setGridEntries(List<GridEntry> entries) {
            gridEntries = entries;
        }
    }

    public static final class EmptyGridProperty {
        public String label;
        public HeroWidgetIntent contentIntent;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setContentIntent(HeroWidgetIntent intent) {
            contentIntent = intent;
        }
    }

    public static final class GridEntry {
        public HeroWidgetIntent contentIntent;
        public Uri thumbnail;
        public boolean displayPlayButton;
        public String playInfo;

        public GridEntry(Context context) {
        }

        public void setContentIntent(HeroWidgetIntent intent) {
            contentIntent = intent;
        }

        public void setThumbnail(Uri image) {
            thumbnail = image;
        }

        public void setPlayInfo(boolean showPlayButton, String info) {
            displayPlayButton = showPlayButton;
            playInfo = info;
        }
    }
}
