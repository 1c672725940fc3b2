/*
 * Builds a grouped-list hero widget only through HeroWidgetServiceHelper: an entry, a list holding
 * it, a group, a group list and the widget, each object set into the next. It then publishes the
 * widget with updateWidget and checks that HomeManager holds that same object and that the entry
 * got the requested style and icons. Last, it starts the player activity with the entry's content
 * intent and checks that a new helper reads back the string given to the content intent. The value
 * thus travels from the entry's intent, through the activity launch, to getExtrasValue.
 */
package com.lannora.unityPlugins.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.net.Uri;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HomeManager;
import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HeroWidgetServiceHelperTest {

    @Test
    public void publishedWidgetEntryStartsThePlayerWhichReadsItsData() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class).setup();
        HeroWidgetServiceHelper helper = new HeroWidgetServiceHelper();
        // Before any launch from a widget entry, the extras value is the empty string.
        assertEquals("", helper.getExtrasValue());

        GroupedListHeroWidget.ListEntry entry = helper.createGroupedListListEntry();
        helper.setGroupedListListEntryContentIntent(entry, "level-3");
        // The style is given by name; the string "ICONS" must end up as the VisualStyle.ICONS
        // constant checked below.
        helper.setGroupedListListEntryVisualStyle(entry, "ICONS");
        // Indexes 1 to 4 select the primary, secondary, tertiary and quaternary icon, as the
        // asserts below show; for example, index 3 sets icon3.png as tertiaryIcon.
        for (int index = 1; index <= 4; index++) {
            helper.setIcon(entry, index, "https://example.com/icon" + index + ".png");
        }
        ArrayList<GroupedListHeroWidget.ListEntry> entries = helper.createGroupedListListEntryList();
        entries.add(entry);
        GroupedListHeroWidget.Group group = helper.createGroupedListGroup();
        group.setListEntries(entries);
        ArrayList<GroupedListHeroWidget.Group> groups = helper.createGroupedListGroupList();
        groups.add(group);
        GroupedListHeroWidget widget = helper.createGroupedListHeroWidget();
        widget.setGroups(groups);
        helper.updateWidget(widget);

        // assertSame requires the very object that was built, not an equal one.
        assertSame(widget, HomeManager.getInstance(app).publishedWidget);
        assertEquals(GroupedListHeroWidget.VisualStyle.ICONS, entry.visualStyle);
        assertEquals(Uri.parse("https://example.com/icon1.png"), entry.primaryIcon);
        assertEquals(Uri.parse("https://example.com/icon2.png"), entry.secondaryIcon);
        assertEquals(Uri.parse("https://example.com/icon3.png"), entry.tertiaryIcon);
        assertEquals(Uri.parse("https://example.com/icon4.png"), entry.quaternaryIcon);

        // The home screen starts the entry's activity: the player, which hands its data to Unity.
        Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class, entry.contentIntent.toIntent(app)).setup();
        // A new helper is used, so the value must come from what the launch with the entry's
        // intent set up, not from the helper built above.
        assertEquals("level-3", new HeroWidgetServiceHelper().getExtrasValue());
    }
}
