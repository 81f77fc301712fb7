package com.amazon.games.tilmorningslight;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.amazon.device.home.GroupedGridHeroWidget;
import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HeroWidget;
import com.amazon.device.home.HeroWidgetIntent;
import com.amazon.device.home.HomeManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class WidgetMaker {

    private Activity mActivity = null;
    private HomeManager mHomeManager = null;

    private boolean mDeviceSupportsHeroWidgets = false;


    /**
     * Returns true only when the device has the head-tracking feature and the secure setting is
     * present and nonzero. A missing feature or a missing setting both give false.
     */
    public boolean isDynamicPerspectiveEnabled() {
        boolean retVal = false;          

        boolean bSupportsHeadTracking = mActivity.getPackageManager().
                                             hasSystemFeature(kHeadTrackingFeatureString);
        if(bSupportsHeadTracking) {
            ContentResolver contentResolver = mActivity.getContentResolver();
            try {
                int val = Settings.Secure.getInt(contentResolver, "perceptive_enabled");
                Log.d("AGS_HeroWidget", "Setting value:  "+ val);
                // Any nonzero value counts as enabled, so 2 is treated the same as 1.
                if( val != 0)
                {
                    retVal = true;
                }
                else
                {
                    retVal = false;
                }
            } catch (Settings.SettingNotFoundException e) {
                Log.d("AGS_HeroWidget", "Setting not found!");
                retVal = false;
            }
        }
        return retVal;
    }
              

    // Tracking the current known intent
    private static String m_LastIntent = "";

    // The name of the GameObject carrying the UnityWidgetManager component where our callbacks are sent
    private static String sUnityWidgetManagerGOName = null;

    // Our feature strings
    private static final String kWidgetFeatureString = "com.amazon.software.home";
    private static final String kHeadTrackingFeatureString = "com.amazon.software.headtracking";



    // Unity callback method names
    private static final String kOnAppInitiated = "JavaCallbackOnAppInitiated";
    private static final String kOnAppReactivated = "JavaCallbackOnAppReactivated";

    // Hang on to what type of widget we're in the process of building
    private enum InProgressWidgetType {
        None,
        List,
        Grid
    }

    /**
     * Only a begin method moves this off None, and only commitToInProgressWidget moves it back.
     * While it is not None, the matching begin call has set mInProgressWidget to the same widget
     * class.
     */
    private InProgressWidgetType mInProgressWidgetType = InProgressWidgetType.None;
    private HeroWidget mInProgressWidget = null;

    // Helpers for the current in-progress HeroWidget step
    // List
    private List<GroupedListHeroWidget.Group> mInProgressListGroups = null;
    /**
     * This and mInProgressListEntries are non-null together only while a group is open.
     * addListGroup opens one, and endCurrentListGroup closes it.
     */
    private GroupedListHeroWidget.Group mInProgressListGroup = null;
    private List<GroupedListHeroWidget.ListEntry> mInProgressListEntries = null;

    // Grid
    private List<GroupedGridHeroWidget.Group> mInProgressGridGroups = null;
    /**
     * This and mInProgressGridEntries are non-null together only while a group is open, the same
     * way as the list fields.
     */
    private GroupedGridHeroWidget.Group mInProgressGridGroup = null;
    private List<GroupedGridHeroWidget.GridEntry> mInProgressGridEntries = null;

    public WidgetMaker(Activity currentActivity, String unityWidgetManagerGOName)
    {
        mActivity = currentActivity;

        // cache whether or not this device supports HeroWidgets
        mDeviceSupportsHeroWidgets = mActivity.getPackageManager().hasSystemFeature(kWidgetFeatureString);
        Log.d("AGS_HeroWidget", "Device supports WidgetManager: " + mDeviceSupportsHeroWidgets);

        if (mDeviceSupportsHeroWidgets) {
            // mHomeManager is only set here. Every method that uses it first checks
            // mDeviceSupportsHeroWidgets, so it is never touched while null.
            mHomeManager = HomeManager.getInstance(mActivity);
        } else {
            mHomeManager = null;  // clear out
        }

        // save off the GO name
        if (sUnityWidgetManagerGOName == null) sUnityWidgetManagerGOName = unityWidgetManagerGOName;
        else {
            Log.e("AGS_HeroWidget"
                    , "Attempted to create a WidgetManager with Unity GameObject name '"
                    + unityWidgetManagerGOName + "' when there already was one (named '"
                    + sUnityWidgetManagerGOName + "').  IGNORING!");
            // Returning here skips only the success log below.
            return;
        }

        Log.d("AGS_HeroWidget", "Created WidgetManager for game object with name '"
                + sUnityWidgetManagerGOName + "'.");
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    // Methods the local Unity code can call.
    //
    ///////////////////////////////////////////////////////////////////////////
    public static String getLastKnownIntent() {
        Log.e("AGS_HeroWidget", "Last intent getting fetched. Value is " + m_LastIntent);
        // Never null. The field starts as "" and the two app callbacks turn null into "" before
        // storing it.
        return m_LastIntent;
    }


    public void beginWidgetList()
    {
        Log.e("AGS_HeroWidget", "Creating new list widget");
        if (mDeviceSupportsHeroWidgets) {
            // Only one widget can be built at a time. A build that is begun but never committed
            // blocks every later begin until commitToInProgressWidget runs.
            if (InProgressWidgetType.None != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to begin a list-style widget but was already underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // now let's get started building a list-style widget
            mInProgressWidgetType = InProgressWidgetType.List;
            mInProgressWidget = new GroupedListHeroWidget();
            // The groups list is rebuilt for each widget because commit hands the old list to the
            // widget and then drops it.
            mInProgressListGroups = new ArrayList<GroupedListHeroWidget.Group>();
            mInProgressListGroup = null;
            mInProgressListEntries = null;
        }
    }


    public void beginWidgetGrid()
    {
        if (mDeviceSupportsHeroWidgets) {
            if (InProgressWidgetType.None != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to begin a grid-style widget but was already underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // now let's get started building a grid-style widget
            mInProgressWidgetType = InProgressWidgetType.Grid;
            mInProgressWidget = new GroupedGridHeroWidget();
            mInProgressGridGroups = new ArrayList<GroupedGridHeroWidget.Group>();
            mInProgressGridGroup = null;
            mInProgressGridEntries = null;
        }
    }

    /*
     * Set the action to be taken when a list-style widget is empty.
     *  Parameters:
     *      displayText - the text to display in place of the empty list
     *      intentStr - the Intent string to fire when the empty list text is selected
     */
    public void setListEmptyHandler(String displayText, String intentStr)
    {
        if (mDeviceSupportsHeroWidgets) {
            if (InProgressWidgetType.List != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to set empty handler for list-style widget while underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // create the EmptyListProperty
            GroupedListHeroWidget.EmptyListProperty emptyListProp
                    = new GroupedListHeroWidget.EmptyListProperty();

            // set the display text
            emptyListProp.setLabel(displayText);

            // create the empty list HeroWidgetIntent
            HeroWidgetIntent emptyIntent = new HeroWidgetIntent(
                    WidgetBroadcastReceiver.class.getName(), intentStr);
            emptyListProp.setContentIntent(emptyIntent);

            // set the EmptyListProperty on the widget
            GroupedListHeroWidget castWidget = (GroupedListHeroWidget)mInProgressWidget;
            // The type check above guarantees that mInProgressWidget was created as a
            // GroupedListHeroWidget in beginWidgetList.
            castWidget.setEmptyListProperty(emptyListProp);
        }
    }

    public void setGridEmptyHandler(String displayText, String intentStr)
    {
        if (mDeviceSupportsHeroWidgets) {
            if (InProgressWidgetType.Grid != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to set empty handler for grid-style widget while underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // create the EmptyGridProperty
            GroupedGridHeroWidget.EmptyGridProperty emptyGridProp
                    = new GroupedGridHeroWidget.EmptyGridProperty();

            // set the display text
            emptyGridProp.setLabel(displayText);

            // create the empty grid HeroWidgetIntent
            HeroWidgetIntent emptyIntent = new HeroWidgetIntent(
                    WidgetBroadcastReceiver.class.getName(), intentStr);
            emptyGridProp.setContentIntent(emptyIntent);

            // set the EmptyGridProperty on the widget
            GroupedGridHeroWidget castWidget = (GroupedGridHeroWidget)mInProgressWidget;
            // The type check above guarantees that mInProgressWidget was created as a
            // GroupedGridHeroWidget in beginWidgetGrid.
            castWidget.setEmptyGridProperty(emptyGridProp);
        }
    }


    /**
     * Adds a group to the current list-style widget.
     * @param groupDisplayString - name of the group
     */
    public void addListGroup(String groupDisplayString) {
        if (mDeviceSupportsHeroWidgets) {
            if (InProgressWidgetType.List != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to add a group for list-style widget while underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // make certain to wrap up the previous group
            endCurrentListGroup();

            // start a new group, it and its entries' lists are a placeholders for now
            mInProgressListGroup = new GroupedListHeroWidget.Group();

            // set the name of the group
            mInProgressListGroup.setGroupName(groupDisplayString);

            // register the group with our list
            mInProgressListGroups.add(mInProgressListGroup);

            // make a new list to collect list entries into
            mInProgressListEntries = new ArrayList<GroupedListHeroWidget.ListEntry>();
        }
    }


    public void addGridGroup(String groupDisplayString) {
        if (mDeviceSupportsHeroWidgets) {
            if (InProgressWidgetType.Grid != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to add a group for grid-style widget while underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // make certain to wrap up the previous group
            endCurrentGridGroup();

            // start a new group, it and its entries' lists are a placeholders for now
            mInProgressGridGroup = new GroupedGridHeroWidget.Group();

            // set the name of the group
            mInProgressGridGroup.setGroupName(groupDisplayString);

            // register the group with our list
            mInProgressGridGroups.add(mInProgressGridGroup);

            // make a new list to collect grid entries into
            mInProgressGridEntries = new ArrayList<GroupedGridHeroWidget.GridEntry>();
        }
    }


    /**
     * Does nothing when no group is open, so it can be called freely, as addListGroup and commit
     * both do.
     */
    private void endCurrentListGroup() {
        if (mDeviceSupportsHeroWidgets) {
            // if no group is underway, then bail
            if (mInProgressListGroup == null) return;

            // commit the entries to the current group
            mInProgressListGroup.setListEntries(mInProgressListEntries);

            // clear out for the next group
            mInProgressListGroup = null;
            mInProgressListEntries = null;
        }
    }


    private void endCurrentGridGroup() {
        if (mDeviceSupportsHeroWidgets) {
            // if no group is underway, then bail
            if (mInProgressGridGroup == null) return;

            // commit the entries to the current group
            mInProgressGridGroup.setGridEntries(mInProgressGridEntries);

            // clear out for the next group
            mInProgressGridGroup = null;
            mInProgressGridEntries = null;
        }
    }


    /**
     * @param intentStr - Intent string for the entry to add to the group
     * @param isHighlighted - whether or not the entry should be highlighted
     * @param primaryDisplayString - primary entry text
     * @param primaryIconUri - primary icon URI
     * @param secondaryDisplayString - secondary entry text
     * @param secondaryIconUri - secondary icon URI
     * @param tertiaryDisplayString - tertiary entry text
     * @param tertiaryIconUri - tertiary icon URI
     * @param tertiaryContentPeekable - whether or not the tertiary content is peekable in the Peekable VS
     * @param quaternaryDisplayString - quaternary entry text
     * @param quaternaryIconUri - quaternary entry icon URI
     * @param quaternaryContentPeekable - whether or not the quaternary content is peekable in the Peekable VS
     */
    public void addListEntry(
            String visualStyleString, String intentStr, boolean isHighlighted,
            String primaryDisplayString, String primaryIconUri,
            String secondaryDisplayString, String secondaryIconUri,
            String tertiaryDisplayString, String tertiaryIconUri, boolean tertiaryContentPeekable,
            String quaternaryDisplayString, String quaternaryIconUri, boolean quaternaryContentPeekable,
            int reviewCount, float starRating) {
        if (mDeviceSupportsHeroWidgets) {
            if (InProgressWidgetType.List != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to add an entry for a list-style widget while underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // create the ListEntry
            GroupedListHeroWidget.ListEntry entry = new GroupedListHeroWidget.ListEntry(mActivity);

            // entry's action intent
            HeroWidgetIntent intent = new HeroWidgetIntent(
                    WidgetBroadcastReceiver.class.getName(), intentStr);
            entry.setContentIntent(intent);

            entry.setHighlight(isHighlighted);


            // set the optional fields if provided
            if (!isEmptyOrNull(primaryDisplayString)) entry.setPrimaryText(primaryDisplayString);
            if (!isEmptyOrNull(primaryIconUri)) entry.setPrimaryIcon(Uri.parse(primaryIconUri));

            if (!isEmptyOrNull(secondaryDisplayString)) entry.setSecondaryText(secondaryDisplayString);
            if (!isEmptyOrNull(secondaryIconUri)) entry.setSecondaryIcon(Uri.parse(secondaryIconUri));

            if (!isEmptyOrNull(tertiaryDisplayString)) entry.setTertiaryText(tertiaryDisplayString);
            if (!isEmptyOrNull(tertiaryIconUri)) entry.setTertiaryIcon(Uri.parse(tertiaryIconUri));
            // This is applied even when false, so the entry always carries an explicit value.
            entry.setTertiaryContentCanPeek(tertiaryContentPeekable);	 // call unconditionally

            if (!isEmptyOrNull(quaternaryDisplayString)) entry.setQuaternaryText(quaternaryDisplayString);
            if (!isEmptyOrNull(quaternaryIconUri)) entry.setQuaternaryIcon(Uri.parse(quaternaryIconUri));
            entry.setQuaternaryContentCanPeek(quaternaryContentPeekable);  // call unconditionally

            // A negative value means "not given". For example, -1 leaves the review count unset,
            // while 0 sets it to zero.
            if(reviewCount >= 0) entry.setReviewCount(reviewCount);
            // Likewise, -1.0f leaves the rating unset, and 0.0f sets a zero rating.
            if(starRating >= 0.0f) entry.setStarRating(starRating);


            // determine the style to use
            GroupedListHeroWidget.VisualStyle visualStyle = GroupedListHeroWidget.VisualStyle.DEFAULT;
            // visualStyleString must be non-null because equalsIgnoreCase is called on it.
            // Matching ignores case, so "Peekable" selects PEEKABLE.
            if (visualStyleString.equalsIgnoreCase("default")) {
                visualStyle = GroupedListHeroWidget.VisualStyle.DEFAULT;
            } else if (visualStyleString.equalsIgnoreCase("peekable")) {
                visualStyle = GroupedListHeroWidget.VisualStyle.PEEKABLE;
            } else if (visualStyleString.equalsIgnoreCase("shopping")) {
                visualStyle = GroupedListHeroWidget.VisualStyle.SHOPPING;
            } else if (visualStyleString.equalsIgnoreCase("simple")) {
                visualStyle = GroupedListHeroWidget.VisualStyle.SIMPLE;
            } else {
                Log.e("AGS_HeroWidget"
                        , "Unknown/unsupported visual style string '"
                        + visualStyleString + "' encountered!  Using DEFAULT!");
            }
            entry.setVisualStyle(visualStyle);


            // register the entry the current group's list entries list
            int numGroups = mInProgressListGroups.size();
            // If no group exists, mInProgressListEntries is null, so this check keeps the add
            // below from throwing. The entry built above is dropped.
            if (0 == numGroups) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to add a list entry when no groups were defined yet!  "
                        + "Ignoring!");
                return;
            }

            // A group exists, so one is open. Groups close only inside addListGroup, which reopens
            // one at once, or in commit, which ends the List state.
            mInProgressListEntries.add(entry);
        }
    }


    public void addGridEntry(
            String intentStr,
            String image, boolean displayPlayButton, String playInfoStr) {
        if (mDeviceSupportsHeroWidgets) {
            if (InProgressWidgetType.Grid != mInProgressWidgetType) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to add an entry for a grid-style widget while underway with a widget of type '"
                        + mInProgressWidgetType + "'.  Aborting!");
                return;
            }

            // create the GridEntry
            GroupedGridHeroWidget.GridEntry entry = new GroupedGridHeroWidget.GridEntry(mActivity);

            // entry's action intent
            HeroWidgetIntent intent = new HeroWidgetIntent(
                    WidgetBroadcastReceiver.class.getName(), intentStr);
            entry.setContentIntent(intent);

            // set the thumbnail, if provided
            if (!isEmptyOrNull(image)) {
                entry.setThumbnail(Uri.parse(image));
            }

            // set the play info, if given
            if (displayPlayButton || !isEmptyOrNull(playInfoStr)) {
                entry.setPlayInfo(displayPlayButton, playInfoStr);
            }

            // register the entry the current group's grid entries list
            int numGroups = mInProgressGridGroups.size();
            // If no group exists, mInProgressGridEntries is null, so this check keeps the add
            // below from throwing.
            if (0 == numGroups) {
                Log.e("AGS_HeroWidget"
                        , "Attempted to add a grid entry when no groups were defined yet!  "
                        + "Ignoring!");
                return;
            }

            mInProgressGridEntries.add(entry);
        }
    }


    public void commitToInProgressWidget() {
        if (mDeviceSupportsHeroWidgets) {
            GroupedListHeroWidget listWidget;
            GroupedGridHeroWidget gridWidget;

            switch (mInProgressWidgetType) {
                case None:
                    Log.e("AGS_HeroWidget"
                            , "Attempted to commit to an in-progress widget when no widget progress had been started!");
                    break;

                case List:
                    // finally, cache off the list of groups for the widget
                    endCurrentListGroup();
                    listWidget = (GroupedListHeroWidget) mInProgressWidget;
                    listWidget.setGroups(mInProgressListGroups);
                    mInProgressListGroups = null;
                    break;

                case Grid:
                    // finally, cache off the list of groups for the widget
                    endCurrentGridGroup();
                    gridWidget = (GroupedGridHeroWidget) mInProgressWidget;
                    gridWidget.setGroups(mInProgressGridGroups);
                    mInProgressGridGroups = null;
                    break;

                default:
                    Log.e("AGS_HeroWidget"
                            , "Unknown/unsupported in-progress widget type '"
                                    + mInProgressWidgetType + "' encountered!");
                    break;
            }

            // send the final Widget up to the manager
            mHomeManager.updateWidget(mInProgressWidget);

            // all done
            mInProgressWidgetType = InProgressWidgetType.None;
        }
    }


    /**
     * The intent is stored even when no GameObject name is known yet, so Unity code can read it
     * later through getLastKnownIntent.
     */
    public static void onAppInitiated(String optionalIntentData) {
        // cross-check that we have a game object defined
        if (sUnityWidgetManagerGOName == null) {
            Log.d("AGS_HeroWidget"
                    , "App was initially launched, but no GO name provided. Intent is " + optionalIntentData);

            // Turning null into "" keeps m_LastIntent non-null.
            if(optionalIntentData == null) optionalIntentData = "";

            Log.e("AGS_HeroWidget", "Setting last intent to "+ optionalIntentData);

            m_LastIntent = optionalIntentData;
            return;
        }

        if (optionalIntentData == null) optionalIntentData = "";

        m_LastIntent = optionalIntentData;

        // The message is only sent once a WidgetMaker has supplied the GameObject name. The intent
        // is stored first either way.
        UnityPlayer.UnitySendMessage(sUnityWidgetManagerGOName, kOnAppInitiated, optionalIntentData);
    }


    /**
     * This works like onAppInitiated: it always stores the intent and only messages Unity when a
     * GameObject name is known.
     */
    public static void onAppReactivated(String optionalIntentData) {
        // cross-check that we have a game object defined
        if (sUnityWidgetManagerGOName == null) {
            Log.d("AGS_HeroWidget"
                    , "App was reactivated, but no Unity Widget Manager game object name "
                    + "had been specified yet.  Ignoring!");

            if (optionalIntentData == null) optionalIntentData = "";
            m_LastIntent = optionalIntentData;

            return;
        }

        if (optionalIntentData == null) optionalIntentData = "";
        m_LastIntent = optionalIntentData;

        UnityPlayer.UnitySendMessage(sUnityWidgetManagerGOName, kOnAppReactivated, optionalIntentData);
    }


    /*
     * Helper function to consolidate determination of null/empty strings
     */
    private static boolean isEmptyOrNull(String str)
    {
        // Only null and "" count as absent. A string of spaces counts as given and is passed
        // through.
        return null == str || str.isEmpty();
    }

}
