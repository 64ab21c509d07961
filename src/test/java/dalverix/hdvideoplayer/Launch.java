/*
 * Drives the app rather than testing it, and asserts nothing. The chosen host folder is mirrored
 * into Robolectric's storage before TestApp.start runs, so the copied files are already there when
 * the app reads the folder list. The media provider stub scans storage at each query, which is how
 * the copied files become the rows that are printed and drawn.
 */
package dalverix.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The app's start on this host, Robolectric (not one of the tests):
 * mvn test -Dtest=Launch -Dvideos=FOLDER
 * copies FOLDER (its video files, folder names kept) onto the emulated external storage, registers
 * the media store stand-in, gives the storage permission as a user would, launches StartActivity,
 * follows it into BaseDrawerActivity, prints the folder rows and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launch {

    @Test
    public void start() throws IOException {
        // The videos system property names the host folder, and a relative path is taken from the
        // working directory; without the property, a folder named videos is used. getFileName
        // keeps only the last element, so a/b/clips is copied under external storage as clips.
        Path source = new File(System.getProperty("videos", "videos")).getAbsoluteFile().toPath();
        Path target = Environment.getExternalStorageDirectory().toPath().resolve(source.getFileName().toString());
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields directories as well as files, parents before children; the cast
            // turns the stream's iterator into something a for-each loop takes, so IOException
            // stays checked and propagates.
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    // Example: source a/clips and file a/clips/Trip/x.mp4 give Trip/x.mp4, copied
                    // to storage/clips/Trip/x.mp4. Folders are created only for files, so empty
                    // folders are not recreated.
                    Files.createDirectories(target.resolve(source.relativize(file)).getParent());
                    Files.copy(file, target.resolve(source.relativize(file)));
                }
            }
        }
        BaseDrawerActivity activity = TestApp.start(true);
        TestApp.folders(activity);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        // Only rows the RecyclerView has laid out are children, so folders below the screen's
        // height are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Folder: " + ((TextView) row.findViewById(R.id.folder_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.video_count)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout pass for the @Config qualifiers: 411dp at xxhdpi, three
        // pixels per dp, is 1233 pixels across. createBitmap throws if either size is still zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class runs in NATIVE graphics mode; in the legacy
        // mode the bitmap would stay blank.
        screen.draw(new Canvas(bitmap));
        // target/ is relative to the working directory, the project folder under mvn, and the PNG
        // is overwritten on each run.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
    }
}
