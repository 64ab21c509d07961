/*
 * Helpers shared by the tests and Launch, all working on Robolectric's single main looper. They
 * write files onto emulated storage, follow the launch chain from StartActivity to
 * BaseDrawerActivity, and let posted work and animations run. Files must be written before the
 * list is read, because the media provider stub keeps no rows and scans storage at each query.
 */
package dalverix.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests and the start share: video files on the emulated external storage, and the app started from its launcher. */
class TestApp {

    /**
     * Writes 2048 zero bytes, listed as 2.0KB, creating the folder if needed and overwriting a
     * file of the same name. modified becomes the last-modified time in milliseconds; the media
     * stub sorts by it and reports it as the date taken, so smaller values come first.
     */
    static File video(String folder, String name, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[2048]);
        file.setLastModified(modified);
        return file;
    }

    /** The user's way in: the launcher, which opens the drawer screen; with granted, the storage permission is given first. */
    static BaseDrawerActivity start(boolean granted) {
        // Must come before StartActivity is built, so that any media query made during setup finds
        // a provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // setup takes StartActivity to resumed, but the activity it starts is only recorded, so
        // BaseDrawerActivity is built from that intent here.
        Intent next = shadowOf(start).getNextStartedActivity();
        BaseDrawerActivity activity = Robolectric.buildActivity(BaseDrawerActivity.class, next).setup().get();
        // Runs what the drawer screen posted to the main looper during setup.
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task due at the current time without moving the clock, so delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view, and what it posts run. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Lets animations run to their end: the clock moves on a frame at a time, and each frame is drawn. */
    static void frames(Activity activity) {
        // The canvas size is fixed and has nothing to do with the window; drawing here runs
        // draw-time work, and the pixels are thrown away.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // 120 frames of 16ms move the clock 1920ms, so any animation longer than that is left
        // unfinished.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The folder names that the list shows, top to bottom. */
    static List<String> folders(BaseDrawerActivity activity) {
        // Moves the clock 100ms, so work posted with up to that delay runs before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        List<String> names = new ArrayList<>();
        // Only laid-out children count, so rows below the screen are missing from the names
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.folder_name)).getText().toString());
        }
        return names;
    }
}
