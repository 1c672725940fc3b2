/*
 * Builds Amazon home-screen grouped-list hero widgets for the Unity activity and pushes them to
 * the launcher. Callers create the widget, groups, entries and lists through the factory methods,
 * configure each entry's intent, style and icons, and then pass the widget to updateWidget. The
 * activity and HomeManager are captured once in the constructor and shared by entry creation,
 * updateWidget and getExtrasValue, so a later change of activity is not seen.
 */
package com.lannora.unityPlugins.amazon;

import android.net.Uri;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HeroWidget;
import com.amazon.device.home.HeroWidgetActivityStarterIntent;
import com.amazon.device.home.HomeManager;
import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;

public class HeroWidgetServiceHelper {

    public static final String TAG = "HeroWidgetServiceHelper";
    private UnityPlayerActivity activity = null;
    private HomeManager homeManager = null;

    public HeroWidgetServiceHelper() {
        activity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        try{
            // If this throws, homeManager stays null and updateWidget then silently does nothing.
            homeManager = HomeManager.getInstance(activity);
        }catch(Exception e){
            android.util.Log.e( TAG, "HeroWidgetServiceHelper could not get HomeManager :"+e);
        }
    }
    public GroupedListHeroWidget createGroupedListHeroWidget(){
        return new GroupedListHeroWidget();
    }
    public void updateWidget( HeroWidget widget){
        if(homeManager != null) homeManager.updateWidget(widget);
    }
    public GroupedListHeroWidget.Group createGroupedListGroup(){
        return new GroupedListHeroWidget.Group();
    }
    public ArrayList<GroupedListHeroWidget.Group> createGroupedListGroupList(){
        return new ArrayList<GroupedListHeroWidget.Group> ();
    }

    public GroupedListHeroWidget.ListEntry createGroupedListListEntry(){
        return new GroupedListHeroWidget.ListEntry(activity);
    }

    public ArrayList<GroupedListHeroWidget.ListEntry> createGroupedListListEntryList(){
        return new ArrayList<GroupedListHeroWidget.ListEntry> ();
    }
    public void setGroupedListListEntryContentIntent(GroupedListHeroWidget.ListEntry listEntry, String data){
        try{
            // Tapping the entry starts ExtendedUnityPlayerNativeActivity with data attached, and
            // any failure is only logged.
            listEntry.setContentIntent(new HeroWidgetActivityStarterIntent(ExtendedUnityPlayerNativeActivity.class.getName(), data));
        }catch(Exception e){
            android.util.Log.e( TAG, "HeroWidgetServiceHelper.setGroupedListListEntryContentIntent got an exception: "+ e );
        }
    }
    public void setGroupedListListEntryVisualStyle(GroupedListHeroWidget.ListEntry listEntry, String vs){
        // valueOf needs the exact, case-sensitive constant name. Any other string throws
        // IllegalArgumentException, which is not caught here, unlike the other setters.
        listEntry.setVisualStyle(GroupedListHeroWidget.VisualStyle.valueOf(vs));
    }
    public void setIcon( GroupedListHeroWidget.ListEntry listEntry, int index, String iconUri){
        try{
            Uri uri = Uri.parse(iconUri);
            // Index 1 and any unmatched value, such as 0 or 5, set the primary icon.
            switch( index){
                case 2:
                    listEntry.setSecondaryIcon(uri);
                    break;
                case 3:
                    listEntry.setTertiaryIcon(uri);
                    break;
                case 4:
                    listEntry.setQuaternaryIcon(uri);
                    break;
                case 1:
                default:
                    listEntry.setPrimaryIcon(uri);
            }
        }catch(Exception e){
            android.util.Log.e( TAG, "HeroWidgetServiceHelper.setIcon got an exception: "+ e );
        }
    }
    public String getExtrasValue(){
        String r = activity.getIntent().getStringExtra("com.amazon.device.home.extra.HERO_WIDGET_DATA");
        // Returns an empty string when the extra is absent, so callers never receive null.
        return r != null ? r : "";
    }

}
