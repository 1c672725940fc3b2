/*
 * Stand-in for the Amazon Home SDK's GroupedListHeroWidget: a widget holding a list of groups,
 * each with a list of entries. It only keeps what it is given, in public fields a
 * test can read; no home screen draws it.
 */
package com.amazon.device.home;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public class GroupedListHeroWidget extends HeroWidget {

    public enum VisualStyle {
        DEFAULT,
        TEXT_ONLY,
        ICONS
    }

    public List<Group> groups;

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public static class Group {
        public List<ListEntry> listEntries;

        public void setListEntries(List<ListEntry> listEntries) {
            this.listEntries = listEntries;
        }
    }

    public static class ListEntry {
        public final Context context;
        public HeroWidgetActivityStarterIntent contentIntent;
        public VisualStyle visualStyle = VisualStyle.DEFAULT;
        public Uri primaryIcon;
        public Uri secondaryIcon;
        public Uri tertiaryIcon;
        public Uri quaternaryIcon;

        public ListEntry(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            this.context = context;
        }

        public void setContentIntent(HeroWidgetActivityStarterIntent contentIntent) {
            this.contentIntent = contentIntent;
        }

        public void setVisualStyle(VisualStyle visualStyle) {
            this.visualStyle = visualStyle;
        }

        public void setPrimaryIcon(Uri icon) {
            primaryIcon = icon;
        }

        public void setSecondaryIcon(Uri icon) {
            secondaryIcon = icon;
        }

        public void setTertiaryIcon(Uri icon) {
            tertiaryIcon = icon;
        }

        public void setQuaternaryIcon(Uri icon) {
            quaternaryIcon = icon;
        }
    }
}
