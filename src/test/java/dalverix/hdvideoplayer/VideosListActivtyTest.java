/*
 * Tests the video list opened from a folder. Each test writes two clips whose metadata is
 * registered with Robolectric's media shadows, stores the two playback settings, taps the folder
 * in the drawer's list and builds VideosListActivty from the intent that tap starts. Playback is
 * followed through ShadowMediaPlayer, which runs on the main looper's clock, so moving that clock
 * plays a clip to its end.
 */
package dalverix.hdvideoplayer;

import static dalverix.hdvideoplayer.TestApp.folders;
import static dalverix.hdvideoplayer.TestApp.start;
import static dalverix.hdvideoplayer.TestApp.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosListActivtyTest {

    /**
     * Set by open on each call. A second open in one test rewrites the same paths, so these still
     * name the files the newest activity lists.
     */
    private File first, second;

    private File clip(String name, long modified, int millis) throws Exception {
        File file = video("Clips", name, modified);
        // Metadata is keyed by the data source built from this exact path string; the media stub
        // opens files by getPath too, so both see the same entries.
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // MediaInfo takes the duration in ms and a preparation delay of 0, so the player prepares
        // at once and completes millis after it starts.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    // Two videos in one folder, the settings stored as the settings screen stores them, and the folder tapped in the folder list.
    private ActivityController<VideosListActivty> open(boolean backgroundPlay, boolean singleVideo) throws Exception {
        // 65000ms shows as 00:01:05, and 3725000ms, which is 1h 2m 5s, as 01:02:05. first has the
        // older time, so the media stub lists it first.
        first = clip("first.mp4", 1000, 65000);
        second = clip("second.mp4", 2000, 3725000);
        // commit writes synchronously, so the values are in place before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("background_play", backgroundPlay).putBoolean("single_video", singleVideo).commit();
        BaseDrawerActivity folderList = start(true);
        folders(folderList);
        ((RecyclerView) folderList.findViewById(R.id.video_recyclerview)).getChildAt(0).performClick();
        Intent opened = shadowOf(folderList).getNextStartedActivity();
        assertEquals(VideosListActivty.class.getName(), opened.getComponent().getClassName());
        ActivityController<VideosListActivty> controller = Robolectric.buildActivity(VideosListActivty.class, opened).setup();
        // Lets the list's work posted with up to 100ms delay run before the test reads rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private static void tapRow(VideosListActivty activity, int row) {
        ListView list = activity.findViewById(R.id.video_list);
        // The row index serves as both position and id. The row must already be laid out, or
        // getChildAt returns null.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static DataSource playing(VideosListActivty activity) {
        // Null both when no player exists and when it is not playing. The shadow's data source
        // tells which file is playing.
        return activity.player != null && activity.player.isPlaying() ? shadowOf(activity.player).getDataSource() : null;
    }

    @Test
    public void tappingAFolderListsItsVideosAndATapPlaysOne() throws Exception {
        VideosListActivty activity = open(false, false).get();
        assertEquals("Clips", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.video_list);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("first.mp4", text(row, R.id.video_name));
        assertEquals("00:01:05", text(row, R.id.video_duration));
        // 2048 bytes divided by 1024 gives 2.0KB.
        assertEquals("2.0KB", text(row, R.id.video_size));
        assertEquals("640x360", text(row, R.id.video_resolution));
        assertEquals("01:02:05", text(list.getChildAt(1), R.id.video_duration));
        tapRow(activity, 0);
        assertEquals(DataSource.toDataSource(first.getPath()), playing(activity));
    }

    @Test
    public void atTheEndTheNextVideoPlaysUnlessSingleVideoIsOn() throws Exception {
        VideosListActivty activity = open(false, false).get();
        tapRow(activity, 0);
        // 66s passes first.mp4's 65s end, so completion must have started second.mp4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals(DataSource.toDataSource(second.getPath()), playing(activity));
        // 3726s passes second.mp4's 3725s end; with no third video, nothing should be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3726));
        assertNull(playing(activity));

        // The second open builds a fresh drawer and list activity over the rewritten files; the
        // earlier activity is never destroyed.
        VideosListActivty single = open(false, true).get();
        tapRow(single, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        // With single_video on, the end of the first clip leaves nothing playing.
        assertNull(playing(single));
    }

    @Test
    public void inTheBackgroundPlaybackPausesUnlessBackgroundPlayIsOn() throws Exception {
        ActivityController<VideosListActivty> controller = open(false, false);
        tapRow(controller.get(), 0);
        // pause then stop is the order Android uses when a screen leaves the foreground; the
        // assertion only checks the state after stop.
        controller.pause().stop();
        assertFalse(controller.get().player.isPlaying());
        // restart then resume is the matching return, after which playback is expected to go on.
        controller.restart().resume();
        assertTrue(controller.get().player.isPlaying());

        ActivityController<VideosListActivty> background = open(true, false);
        tapRow(background.get(), 0);
        background.pause().stop();
        // With background_play on, first.mp4 must still be the playing source after stop.
        assertEquals(DataSource.toDataSource(first.getPath()), playing(background.get()));
    }
}
