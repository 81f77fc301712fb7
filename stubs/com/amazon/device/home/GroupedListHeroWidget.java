// Stand-in for the device's home-screen widget service: a list widget, a plain holder of what it is set.
package com.amazon.device.home;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public final class GroupedListHeroWidget extends HeroWidget {
    public enum VisualStyle { DEFAULT, PEEKABLE, SHOPPING, SIMPLE }

    public List<Group> groups;
    public EmptyListProperty emptyListProperty;

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setEmptyListProperty(EmptyListProperty property) {
        emptyListProperty = property;
    }

    public static final class Group {
        public String groupName;
        public List<ListEntry> listEntries;

        public void setGroupName(String name) {
            groupName = name;
        }

        public void setListEntries(List<ListEntry> entries) {
            listEntries = entries;
        }
    }

    public static final class EmptyListProperty {
        public String label;
        public HeroWidgetIntent contentIntent;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setContentIntent(HeroWidgetIntent intent) {
            contentIntent = intent;
        }
    }

    public static final class ListEntry {
        public HeroWidgetIntent contentIntent;
        public boolean highlight;
        public String primaryText, secondaryText, tertiaryText, quaternaryText;
        public Uri primaryIcon, secondaryIcon, tertiaryIcon, quaternaryIcon;
        public boolean tertiaryContentCanPeek, quaternaryContentCanPeek;
        public Integer reviewCount;
        public Float starRating;
        public VisualStyle visualStyle;

        public ListEntry(Context context) {
        }

        public void setContentIntent(HeroWidgetIntent intent) {
            contentIntent = intent;
        }

        public void setHighlight(boolean highlighted) {
            highlight = highlighted;
        }

        public void setPrimaryText(String text) {
            primaryText = text;
        }

        public void setPrimaryIcon(Uri icon) {
            primaryIcon = icon;
        }

        public void setSecondaryText(String text) {
            secondaryText = text;
        }

        public void setSecondaryIcon(Uri icon) {
            secondaryIcon = icon;
        }

        public void setTertiaryText(String text) {
            tertiaryText = text;
        }

        public void setTertiaryIcon(Uri icon) {
            tertiaryIcon = icon;
        }

        public void setTertiaryContentCanPeek(boolean canPeek) {
            tertiaryContentCanPeek = canPeek;
        }

        public void setQuaternaryText(String text) {
            quaternaryText = text;
        }

        public void setQuaternaryIcon(Uri icon) {
            quaternaryIcon = icon;
        }

        public void setQuaternaryContentCanPeek(boolean canPeek) {
            quaternaryContentCanPeek = canPeek;
        }

        public void setReviewCount(int count) {
            reviewCount = count;
        }

        public void setStarRating(float rating) {
            starRating = rating;
        }

        public void setVisualStyle(VisualStyle style) {
            visualStyle = style;
        }
    }
}
