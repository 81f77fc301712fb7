/*
 * These Robolectric tests cover WidgetMaker, the builder the engine's scripts call to assemble a
 * grouped list or grid home-screen widget and commit it to HomeManager. A test begins a widget
 * with beginWidgetList or beginWidgetGrid, adds an empty handler, groups and entries in order,
 * then commits. It reads the result back from HomeManager's widget field. Setup clears that field
 * and the saved game-object name and turns the home feature on, so each test starts with nothing
 * committed. The tests also pin which calls are refused: entries added before a group, calls for
 * the wrong widget kind, and any call made without the home feature.
 */
package com.amazon.games.tilmorningslight;

import static com.amazon.device.home.GroupedListHeroWidget.VisualStyle.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.provider.Settings;
import com.amazon.device.home.*;
import com.amazon.device.home.GroupedGridHeroWidget.GridEntry;
import com.unity3d.player.UnityPlayer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetMakerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reuses the other test class's reflective reset of the static game-object name.
        new UnityPlayerOverrideTest().forgetGameObject();
        // Clears the committed widget so committed() returns null unless this test commits one.
        HomeManager.getInstance(app).widget = null;
        feature("com.amazon.software.home", true);
    }

    private void feature(String name, boolean on) {
        shadowOf(app.getPackageManager()).setSystemFeature(name, on);
    }

    /** As the engine's scripts make it, with the engine's current activity. */
    private static WidgetMaker maker() {
        // Launches the game activity first, so the engine's current activity exists when the maker
        // is built.
        UnityPlayerOverrideTest.launch(null);
        return new WidgetMaker(UnityPlayer.currentActivity, "Widgets");
    }

    private HeroWidget committed() {
        return HomeManager.getInstance(app).widget;
    }

    private static void plain(WidgetMaker w, String style) {
        // Adds an entry whose style and data are both the given string, with empty texts and
        // icons, no peeking and -1 counts. The list test expects all of these to come through as
        // null.
        w.addListEntry(style, style, false, "", "", "", "", "", "", false, "", "", false, -1, -1f);
    }

    private static void assertIntent(String data, HeroWidgetIntent intent) {
        assertEquals(WidgetBroadcastReceiver.class.getName(), intent.receiverClassName);
        assertEquals(data, intent.data);
    }

    @Test
    public void listWidgetIsCommittedToTheHomeManager() {
        WidgetMaker w = maker();
        w.beginWidgetList();
        w.setListEmptyHandler("No saves", "empty");
        w.addListGroup("Chapters");
        w.addListEntry("PeEkAbLe", "c1", true, "One", "content://i/1", "Two", "", "Three", null, true,
                "Four", "content://i/4", false, 0, 0f);
        plain(w, "SHOPPING");
        w.addListGroup("Extras");
        plain(w, "Simple");
        plain(w, "fancy");
        w.commitToInProgressWidget();

        var lw = (GroupedListHeroWidget) committed();
        assertEquals("No saves", lw.emptyListProperty.label);
        assertIntent("empty", lw.emptyListProperty.contentIntent);
        assertEquals("Chapters", lw.groups.get(0).groupName);
        assertEquals("Extras", lw.groups.get(1).groupName);
        assertEquals(2, lw.groups.get(1).listEntries.size());
        var styles = new ArrayList<>();
        lw.groups.forEach(g -> g.listEntries.forEach(e -> styles.add(e.visualStyle)));
        // Style names match regardless of case ("PeEkAbLe" gives PEEKABLE), and an unknown name
        // such as "fancy" falls back to DEFAULT.
        assertEquals(List.of(PEEKABLE, SHOPPING, SIMPLE, DEFAULT), styles);

        var full = lw.groups.get(0).listEntries.get(0);
        assertIntent("c1", full.contentIntent);
        assertTrue(full.highlight);
        assertEquals(List.of("One", "Two", "Three", "Four"),
                List.of(full.primaryText, full.secondaryText, full.tertiaryText, full.quaternaryText));
        assertEquals(Uri.parse("content://i/1"), full.primaryIcon);
        assertEquals(Uri.parse("content://i/4"), full.quaternaryIcon);
        assertTrue(full.tertiaryContentCanPeek);
        assertFalse(full.quaternaryContentCanPeek);
        // Zero counts are kept as values; only the -1 passed by plain() is expected to become
        // null.
        assertEquals(Integer.valueOf(0), full.reviewCount);
        assertEquals(Float.valueOf(0f), full.starRating);

        var bare = lw.groups.get(0).listEntries.get(1);
        // Empty strings from plain() are expected to come out as null fields, not as empty ones.
        assertNull(bare.primaryText);
        assertNull(bare.primaryIcon);
        assertNull(bare.reviewCount);
        assertNull(bare.starRating);
    }

    @Test
    public void gridWidgetIsCommittedToTheHomeManager() {
        WidgetMaker w = maker();
        w.beginWidgetGrid();
        w.setGridEmptyHandler("Nothing yet", "empty");
        w.addGridGroup("Scenes");
        w.addGridEntry("s1", "content://t/1", false, "");
        // An empty thumbnail is expected to leave the thumbnail null, in the same way an empty
        // play info does for s1.
        w.addGridEntry("s2", "", true, null);
        w.addGridGroup("Films");
        w.addGridEntry("f1", null, false, "2:05");
        w.commitToInProgressWidget();

        var gw = (GroupedGridHeroWidget) committed();
        assertEquals("Nothing yet", gw.emptyGridProperty.label);
        assertIntent("empty", gw.emptyGridProperty.contentIntent);
        assertEquals("Scenes", gw.groups.get(0).groupName);
        var scenes = gw.groups.get(0).gridEntries;
        assertEquals(2, scenes.size());
        assertEquals("Films", gw.groups.get(1).groupName);
        GridEntry s1 = scenes.get(0), s2 = scenes.get(1), f1 = gw.groups.get(1).gridEntries.get(0);
        assertIntent("s1", s1.contentIntent);
        assertEquals(Uri.parse("content://t/1"), s1.thumbnail);
        assertFalse(s1.displayPlayButton);
        assertNull(s1.playInfo);
        assertNull(s2.thumbnail);
        assertTrue(s2.displayPlayButton);
        assertFalse(f1.displayPlayButton);
        assertEquals("2:05", f1.playInfo);
    }

    @Test
    public void refusedCallsLeaveTheWidgetAlone() {
        // With the home feature off, a complete and valid call sequence commits nothing.
        feature("com.amazon.software.home", false);
        WidgetMaker w = maker();
        w.beginWidgetList();
        w.addListGroup("G");
        plain(w, "none");
        w.commitToInProgressWidget();
        assertNull(committed());

        feature("com.amazon.software.home", true);
        w = new WidgetMaker(UnityPlayer.currentActivity, "Widgets");
        w.beginWidgetList();
        // An entry added before any group is dropped. Neither the repeated beginWidgetList nor
        // beginWidgetGrid may discard the open list, so only "kept" survives the commit.
        plain(w, "early");
        w.addListGroup("G");
        plain(w, "kept");
        w.beginWidgetList();
        w.beginWidgetGrid();
        w.setGridEmptyHandler("wrong", "type");
        w.commitToInProgressWidget();
        var lw = (GroupedListHeroWidget) committed();
        assertEquals(1, lw.groups.get(0).listEntries.size());
        assertIntent("kept", lw.groups.get(0).listEntries.get(0).contentIntent);

        // After a commit a grid can be begun; again, an entry added before the first group is
        // dropped, leaving group G empty.
        w.beginWidgetGrid();
        w.addGridEntry("early", "", false, "");
        w.addGridGroup("G");
        w.commitToInProgressWidget();
        assertEquals(List.of(), ((GroupedGridHeroWidget) committed()).groups.get(0).gridEntries);
    }

    @Test
    public void dynamicPerspectiveNeedsHeadTrackingAndANonzeroSetting() {
        WidgetMaker w = maker();
        feature("com.amazon.software.headtracking", true);
        // Head tracking alone is not enough while the secure setting is unset, and 0 counts as
        // off. A nonzero value such as 2 turns it on, but only while the feature is present.
        assertFalse(w.isDynamicPerspectiveEnabled());
        Settings.Secure.putInt(app.getContentResolver(), "perceptive_enabled", 0);
        assertFalse(w.isDynamicPerspectiveEnabled());
        Settings.Secure.putInt(app.getContentResolver(), "perceptive_enabled", 2);
        assertTrue(w.isDynamicPerspectiveEnabled());
        feature("com.amazon.software.headtracking", false);
        assertFalse(w.isDynamicPerspectiveEnabled());
    }
}
