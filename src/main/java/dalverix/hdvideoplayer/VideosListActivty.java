/*
 * Lists the folder handed over through setVideos and plays a picked video, with one MediaPlayer at
 * a time. setVideos must run before the screen is created, since onCreate reads folder and videos
 * at once. play owns the player: it releases the previous one, prepares the next synchronously
 * and, on completion, moves on or stops. The lifecycle methods pause, resume and release that same
 * player.
 */
package dalverix.hdvideoplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One folder's videos, and a player for them. MainActivity.setVideos hands the folder in through
 * the static setVideos before it starts this screen.
 */
public class VideosListActivty extends AppCompatActivity {

    private static ModelVideo folder;
    private static ArrayList<VideosClass> videos;
    /**
     * backgroundPlay decides whether onPause pauses; singlePlayVideo decides whether completion
     * moves on to the next video.
     */
    private static boolean backgroundPlay, singlePlayVideo;

    /**
     * Null when nothing plays: before the first pick, after a failed prepare, after the last video
     * and after onDestroy.
     */
    MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private int current;
    /**
     * True only while a video that onPause itself paused waits for onResume.
     */
    private boolean pausedInBackground;

    public static void setVideos(ModelVideo videoItem, ArrayList<VideosClass> videosList, VideoFolderListAdapter adapter, int position, boolean background, boolean singleVideo) {
        folder = videoItem;
        videos = videosList;
        backgroundPlay = background;
        singlePlayVideo = singleVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_list);
        setTitle(folder.getFolder());

        // Each row's keys match the from array of the SimpleAdapter below, which maps them to the
        // item layout's views in the same order.
        List<Map<String, String>> rows = new ArrayList<>();
        for (VideosClass video : videos) {
            Map<String, String> row = new HashMap<>();
            row.put("name", new File(video.getPath()).getName());
            row.put("duration", video.getDuration());
            row.put("size", video.getVideoSize());
            row.put("resolution", video.getResolution());
            rows.add(row);
        }
        ListView list = findViewById(R.id.video_list);
        list.setAdapter(new SimpleAdapter(this, rows, R.layout.video_item, new String[]{"name", "duration", "size", "resolution"},
                new int[]{R.id.video_name, R.id.video_duration, R.id.video_size, R.id.video_resolution}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });

        // The picture goes to the surface while it exists; the sound goes on without it.
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that a player created later gets the display in play.
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    void play(int position) {
        // Releasing first keeps at most one player alive; a new pick replaces what is playing.
        stopPlayer();
        current = position;
        player = new MediaPlayer();
        try {
            player.setDataSource(videos.get(position).getPath());
            // Before the surface exists surfaceHolder is null, so the video starts without a
            // picture until surfaceCreated attaches it.
            player.setDisplay(surfaceHolder);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            stopPlayer();
            return;
        }
        // Without single video, the folder plays on to its last video.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Example: with three videos, finishing video 1 plays video 2; finishing video 2
                // fails 3 < 3 and releases the player.
                if (!singlePlayVideo && current + 1 < videos.size()) {
                    play(current + 1);
                } else {
                    stopPlayer();
                }
            }
        });
        player.start();
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused, so one already stopped is not restarted by onResume.
        if (!backgroundPlay && player != null && player.isPlaying()) {
            player.pause();
            pausedInBackground = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedInBackground && player != null) {
            player.start();
        }
        // Cleared on every resume, so a later pause starts fresh.
        pausedInBackground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }
}
