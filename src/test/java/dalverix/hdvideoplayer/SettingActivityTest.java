/*
 * Checks that choices made on the settings screen reach both the shared preferences and the folder
 * list shown afterwards. The test opens SettingActivity from the toolbar menu, clicks two radio
 * buttons and two toggles, and backs out. It then picks the drawer's home item and reads colours
 * off the rebuilt list.
 */
package dalverix.hdvideoplayer;

import static dalverix.hdvideoplayer.TestApp.folders;
import static dalverix.hdvideoplayer.TestApp.start;
import static dalverix.hdvideoplayer.TestApp.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void pickedColoursAndPlaybackSettingsShowInTheNextFolderList() throws Exception {
        // One video is enough to give the folder list a row whose text colour can be read.
        video("Movies", "a.mp4", 1000);
        BaseDrawerActivity activity = start(true);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_setting, 0);
        // Robolectric only records started activities, so the settings screen is built by hand
        // from the recorded intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        ((RadioGroup) settings.findViewById(R.id.text_color_group)).getChildAt(1).performClick();
        ((RadioGroup) settings.findViewById(R.id.background_color_group)).getChildAt(2).performClick();
        // One click on each is expected to leave both stored as true, as the last assertion
        // checks.
        settings.findViewById(R.id.background_play).performClick();
        settings.findViewById(R.id.single_video).performClick();
        // Going back must finish the screen. The drawer activity goes through no lifecycle step
        // here, so the updated list is reached through the home item instead.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        folders(activity);
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        // Child 1 of the text colour group is expected to give red, and child 2 of the background
        // group 0xFFFFF9C4; the cast throws unless the layout's background is a ColorDrawable.
        assertEquals(Color.RED, ((TextView) list.getChildAt(0).findViewById(R.id.folder_name)).getCurrentTextColor());
        assertEquals(0xFFFFF9C4, ((ColorDrawable) activity.findViewById(R.id.main_activity_layout).getBackground()).getColor());
        // Mode 0 is MODE_PRIVATE; color holds the text colour as an int, and the fallback 0
        // appears only when nothing was stored.
        SharedPreferences pref = activity.getSharedPreferences("MyPref", 0);
        assertEquals(Color.RED, pref.getInt("color", 0));
        assertTrue(pref.getBoolean("background_play", false) && pref.getBoolean("single_video", false));
    }
}
