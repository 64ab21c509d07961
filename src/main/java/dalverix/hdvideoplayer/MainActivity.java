/*
 * Loads every video listed in the MediaStore, groups the videos into folders by bucket name, and
 * shows the folders in a RecyclerView as a list or a grid. The saved "type" preference picks the
 * layout. Other screens write settings through the static setters, and those setters use the
 * shared editor that onCreateView assigns, so onCreateView must run first. Menu actions refresh,
 * share, sort and switch the layout. A per-folder popup leads to delete and rename, which change
 * files on disk and then send media scanner broadcasts so the MediaStore catches up.
 */
package dalverix.hdvideoplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import dalverix.hdvideoplayer.Util.ThemeUtils;
import dalverix.hdvideoplayer.Util.Utils;

public class MainActivity extends Fragment{

    MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
    private ArrayList<ModelVideo> videoList = new ArrayList<>();
    private RecyclerView videoRecyclerView;
    public VideoFolderListAdapter videoFolderListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Cursor column indexes, assigned by videoFolders on each load and reused inside its row loop.
     */
    private int columnResolutionVideo, columnDateVideo, columnDurationVideo;
    private boolean boolean_folder;
    private String videoDuration, videoSize;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isGridView;
    private GridLayoutManager gridLayoutManager;
    int type;          // type 0 is for GridLayoutManager and 1 for LinearLayoutManager;
    private static int textColor;
    /**
     * BACKGROUND_COLOR is applied to the root layout in onCreateView; only setBackGroundColor
     * changes it, and it is never saved to preferences.
     */
    private static int BACKGROUND_COLOR = -1, COLOR = Color.BLACK;
    /**
     * Static so the static setters below can persist values; both are reassigned on every
     * onCreateView.
     */
    static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    private static MenuItem ITEM;
    private LinearLayout mainActivityLayout;
    /**
     * CHECKBOX and SINGLE_VIDEO_CHECKED start false. CHECKING_ACT starts true; once set false, the
     * next onCreateView relaunches the activity and sets it back to true.
     */
    private static boolean CHECKBOX, SINGLE_VIDEO_CHECKED, CHECKING_ACT = true;
    private boolean backgroundPlay, singlePlayVideo, renamed;
    AdRequest adRequest;
    ProgressDialog dialog;
    private AdView adView;

    /**
     * Saves the colour under "color"; onCreateView reads it back into textColor, which each new
     * adapter receives.
     */
    public static void setColorText(int color){
        COLOR = color;
        editor.putInt("color", COLOR);
        editor.commit();
    }

    /**
     * Changes the colour only in memory; it is not written to preferences.
     */
    public static void setBackGroundColor(int modeBackground){
        BACKGROUND_COLOR = modeBackground;
    }

    /**
     * Saves the flag under "background_play", which onCreateView reads into backgroundPlay and
     * setVideos passes on.
     */
    public static void setCheckBox(boolean checkBackground){
        CHECKBOX = checkBackground;
        editor.putBoolean("background_play", CHECKBOX);
        editor.commit();
        System.out.println("dafnklajf== "+checkBackground);
    }

    /**
     * Saves the flag under "single_video", which onCreateView reads into singlePlayVideo.
     */
    public static void setSingleVideoCheck(boolean singleVideoCheck){
        SINGLE_VIDEO_CHECKED = singleVideoCheck;
        editor.putBoolean("single_video", SINGLE_VIDEO_CHECKED);
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        setHasOptionsMenu(true);
        Utils.context = getContext();
        pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        // "menu_item" only chooses the toggle icon in onCreateOptionsMenu; the layout itself comes
        // from "type" in videoFolders.
        isGridView = pref.getBoolean("menu_item", false);
        editor.commit();
        // A missing key falls back to the current static value, so a value set earlier in this
        // process wins over the hard default.
        textColor = pref.getInt("color", COLOR);
        backgroundPlay = pref.getBoolean("background_play", CHECKBOX);
        singlePlayVideo = pref.getBoolean("single_video", SINGLE_VIDEO_CHECKED);
        videoRecyclerView = view.findViewById(R.id.video_recyclerview);
        mainActivityLayout = view.findViewById(R.id.main_activity_layout);
        videoRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mainActivityLayout.setBackgroundColor(BACKGROUND_COLOR);
        ThemeUtils.initStatusBarColor(getActivity(), ThemeUtils.getPrimaryDarkColor(getActivity()));

        // Set false by changeName after a rename, so the reopened screen restarts the activity and
        // shows the renamed folder.
        if (!CHECKING_ACT) {
            refreshActivity();
            CHECKING_ACT = true;
        }

            // Asks the media scanner to rescan the whole external storage root before the query,
            // so newer files can reach the MediaStore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } else {
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                Toast.makeText(getActivity(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
            }


        // On Marshmallow and later, only READ_EXTERNAL_STORAGE decides whether the list loads now
        // or after onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissions = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA);
            int permissionsRecord = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.RECORD_AUDIO);
            // The request is shown while storage access is not granted; with it, the folders load
            // directly.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                requestPermissions( new String[]
                                {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_SETTINGS,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.RECORD_AUDIO,
                                        android.Manifest.permission.CAMERA },
                        123);
            } else {
                videoFolders();
            }
        } else {
            videoFolders();
        }

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }





    /**
     * Rebuilds videoList from scratch on each call and installs a new adapter, so any earlier sort
     * or filter is lost.
     */
    private ArrayList<ModelVideo> videoFolders() {
        videoList.clear();
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION};
        Cursor cur = cr.query(uri, projection, null, null, null);

        // getColumnIndexOrThrow throws IllegalArgumentException when the projection lacks a
        // column.
        int columnIndexData = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int columnIndexFolderName = cur.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        columnResolutionVideo =  cur.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
        columnDateVideo = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
        columnDurationVideo = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        // Holds the index of the matching folder from the search below; it is read only when a
        // match was found.
        int i = 0;
        while (cur.moveToNext()) {
            String path = cur.getString(columnIndexData);
            String resolution = cur.getString(columnResolutionVideo);
            String date = cur.getString(columnDateVideo);
            File file = new File(path);
            // Size and duration go into fields that each row overwrites; only the copy set on the
            // current item is kept.
            videoSize = getFileSize(file);
            videoDuration = cur.getString(columnDurationVideo);
            // The duration in milliseconds is turned into hh:mm:ss by convertTime.
            long duration = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
            String durationTime = convertTime(duration);
            // Look for an already collected folder with the same name
            boolean_folder = false;
            // Linear search by exact, case-sensitive folder name; the first match wins.
            for (int j = 0; j < videoList.size(); j++) {
                if (videoList.get(j).getFolder().equals(cur.getString(columnIndexFolderName))) {
                    boolean_folder = true;
                    i = j;
                    break;
                } else {
                    boolean_folder = false;
                }
            }
            if (boolean_folder) {
                // The existing list is copied, extended by one item, and set back on the same
                // folder entry.
                ArrayList<VideosClass> al_video = new ArrayList<>();
                al_video.addAll(videoList.get(i).getVideosClassArrayList());
                VideosClass videositem = new VideosClass();
                videositem.setPath(path);
                videositem.setResolution(resolution);
                videositem.setDuration(durationTime);
                videositem.setVideoSize(videoSize);
                videositem.setFolderPath(file.getParent());
                al_video.add(videositem);
                videoList.get(i).setVideosClassArrayList(al_video);
            } else {
                ArrayList<VideosClass> al_video = new ArrayList<>();
                VideosClass videositem = new VideosClass();
                videositem.setPath(path);
                videositem.setResolution(resolution);
                videositem.setDuration(durationTime);
                videositem.setVideoSize(videoSize);
                videositem.setFolderPath(file.getParent());
                al_video.add(videositem);
                ModelVideo modelVideo = new ModelVideo();
                modelVideo.setFolder(cur.getString(columnIndexFolderName));
                modelVideo.setVideosClassArrayList(al_video);
                videoList.add(modelVideo);
            }
        }

        cur.close();

        // Reverses the order of first appearance. Rows A, B, A give [A(2), B(1)], which becomes
        // [B, A(2)].
        Collections.reverse(videoList);
        // The default of 1 means a list layout. Any value other than 0 or 1 leaves the adapter and
        // layout manager as they were.
        type = pref.getInt("type", 1);
        if (type == 1) {
            videoFolderListAdapter = new VideoFolderListAdapter(getActivity(), videoList, swipeRefreshLayout, type, textColor);
            videoRecyclerView.setLayoutManager(mLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(this);
        } else if (type == 0) {
            videoFolderListAdapter = new VideoFolderListAdapter(getActivity(), videoList, swipeRefreshLayout, type, textColor);
            videoRecyclerView.setLayoutManager(gridLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(this);
        }
        return videoList;
    }



    /**
     * Reads the UTC wall-clock fields of the instant millis after the epoch. For 3725000 ms that
     * is 01:02:05, because 3725 s = 1 h, 2 min, 5 s.
     */
    private String convertTime(Long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(millis);
        // Only HOUR_OF_DAY is read, so the hour field runs from 0 to 23.
        return String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    /**
     * A path that is missing or is a directory yields "Unknown" instead of a size.
     */
    private String getFileSize(File file) {
        if (!file.isFile()) {
            return "Unknown";
        }

        double b = file.length();

        // Thresholds are powers of 1024. For 1536 bytes: 1536/1024 = 1.5, times 100 is 150,
        // rounded and divided by 100 is 1.5, giving "1.5KB". Bytes below 1024 keep a decimal
        // point, for example "512.0B".
        if (b < 1024) {
            return String.valueOf(b).concat("B");
        } else if (b >= 1024 && b < 1048576) {
            double d = Math.round((b / 1024) * 100);
            return String.valueOf(d / 100).concat("KB");
        } else if (b >= 1048576 && b < 1073741824) {
            double d = Math.round((b / (1024 * 1024)) * 100);
            return String.valueOf(d / 100).concat("MB");
        } else {
            double d = Math.round((b / (1024 * 1024 * 1024)) * 100);
            return String.valueOf(d / 100).concat("GB");
        }
    }

    /**
     * Each keystroke sends the text to the adapter's filter, so videoFolderListAdapter must
     * already exist. Returning false leaves the SearchView's default handling in place.
     */
    private void searchItem(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                videoFolderListAdapter.getFilter().filter(s);
                return false;
            }
        });
    }


    //OptionsMenu For Main Activity

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates no menu itself; it expects the passed menu to already contain menu_search and
        // list_layout.
        searchItem((SearchView) menu.findItem(R.id.menu_search).getActionView());
        // The icon shows the layout the toggle will switch to, not the one on screen.
        menu.findItem(R.id.list_layout).setIcon(isGridView ? R.drawable.ic_list_view : R.drawable.ic_grid_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                refreshActivity();
                break;
            case R.id.menu_shareapp:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String applicationName = getActivity().getPackageName();

                // Add the downloadable link of the app
                String downloadLink = "https://play.google.com/store/apps/details?id=" + applicationName;

                // Add the downloadable link within the intent with a message
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy FULL HD Video Player In this App" + " \n" + downloadLink);
                startActivity(Intent.createChooser(shareIntent, "Share"));
                break;
            case R.id.menu_setting:
                Intent myIntent = new Intent(getActivity(), SettingActivity.class);
                // Settings read their starting values from these statics, which is why they are
                // set before the activity starts.
                SettingActivity.setTextColor(COLOR, 0, CHECKBOX, SINGLE_VIDEO_CHECKED);
                startActivity(myIntent);
                break;
            case R.id.list_layout:
                // The adapter receives the layout type only when it is built, so each switch
                // builds a new one over the same videoList.
                if (type == 1) {
                    editor.putInt("type", 0);
                    isGridView = true;
                    editor.putBoolean("menu_item", isGridView);
                    editor.commit();
                    item.setIcon(R.drawable.ic_list_view);
                    // Re-reads the value just committed, so type equals the saved preference.
                    type = pref.getInt("type", 0);
                    videoFolderListAdapter = new VideoFolderListAdapter(getActivity(), videoList, swipeRefreshLayout, type, textColor);
                    videoRecyclerView.setLayoutManager(gridLayoutManager);
                    videoRecyclerView.setAdapter(videoFolderListAdapter);
                    videoFolderListAdapter.setActivity(this);
                } else if (type == 0) {
                    isGridView = false;
                    editor.putBoolean("menu_item", isGridView);
                    editor.putInt("type", 1);
                    editor.commit();
                    item.setIcon(R.drawable.ic_grid_view);
                    type = pref.getInt("type", 1);
                    videoFolderListAdapter = new VideoFolderListAdapter(getActivity(), videoList, swipeRefreshLayout, type, textColor);
                    videoRecyclerView.setLayoutManager(mLayoutManager);
                    videoRecyclerView.setAdapter(videoFolderListAdapter);
                    videoFolderListAdapter.setActivity(this);
                }
                break;
            case R.id.menu_sortby_desc:
                // Reverses the current order, so pressing it again restores the previous order.
                Collections.reverse(videoList);
                videoFolderListAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_sortby_asc:
                Collections.sort(videoList, new Comparator<ModelVideo>() {
                    @Override
                    public int compare(ModelVideo videoItem, ModelVideo t1) {
                        // Case-insensitive through toUpperCase: "alpha" and "Beta" compare as
                        // ALPHA before BETA.
                        return videoItem.getFolder().toUpperCase().compareTo(t1.getFolder().toUpperCase());
                    }
                });
                videoFolderListAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_add_folder:
                Toast.makeText(getActivity(),"Add folder", Toast.LENGTH_SHORT).show();
                break;

        }
        // Every branch falls through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Relaunches the host activity with the intent that started it, which builds this fragment's
     * view again.
     */
    public void refreshActivity() {
        Intent intent = getActivity().getIntent();
       startActivity(intent);
    }


    // Reload the folder list once the permission request has been answered
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The folder list reloads for any request code, once storage access is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            videoFolders();
        }
    }

    /**
     * VideosListActivty gets the folder, its videos, the adapter and the playback flags through a
     * static setter before it starts.
     */
    public void setVideos(ModelVideo videoItem, int position) {
        Intent intent = new Intent(getActivity(), VideosListActivty.class);
        VideosListActivty.setVideos(videoItem, videoItem.getVideosClassArrayList(), videoFolderListAdapter, position, backgroundPlay, singlePlayVideo);
        startActivity(intent);
    }




    // Shows the interstitial ad if one is loaded, otherwise retries or opens the exit screen
    public void refresh_exit(){
        if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please check your internet connection.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            refresh_exit();
                        }
                    }).show().setCancelable(false);
        } else if (Splashscreen.adtype.equals("facebook")) {
            if (StartActivity.faceinterstitialAd.isAdLoaded()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Splashscreen.exit_bool = true;
                StartActivity.faceinterstitialAd.show();
            } else if (StartActivity.ads) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh_exit();
                    }
                }, 1000L);
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // With no interstitial loaded and no ad pending, the exit screen opens directly.
                startActivity(new Intent(getActivity(), exit.class));
            }
        } else if (Splashscreen.adtype.equals("admob")) {
            if (StartActivity.googleinterstitialAd.isLoaded()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Splashscreen.exit_bool = true;
                StartActivity.googleinterstitialAd.show();
            } else if (StartActivity.ads) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh_exit();
                    }
                }, 1000L);
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(getActivity(), exit.class));
            }
        }
    }


    /**
     * Passing false makes the next onCreateView call refreshActivity once.
     */
    public static void setBooleanSet(boolean checkingOnce) {
        CHECKING_ACT = checkingOnce;
    }

    /**
     * The position and path are captured when the popup opens and used when an item is picked.
     */
    public void popUpMenuDialog(View view, final String folderPath, final int position) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_list, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return handleContextItemSelected(menuItem, position, folderPath);
            }
        });
        popupMenu.show();
    }

    /**
     * Returns true for the two handled items so the popup treats the click as consumed.
     */
    public boolean handleContextItemSelected(MenuItem item, final int position, final String folderPath) {
        switch (item.getItemId()) {
            case R.id.folder_delete:
                deleteFolder(folderPath, position, getActivity());
                return true;
            case R.id.folder_rename:
                renameFolder(folderPath);
                return true;
            default:
                return false;
        }
    }


    /**
     * On Yes, position indexes videoList in its current order, after any sort or reverse. A file
     * whose delete returns false is skipped without notice. videoList itself is left as it was.
     */
    public void deleteFolder(String folderPath, int position, Context context) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure want to delete ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete every video of the chosen folder and update the media store
                for (VideosClass video : videoList.get(position).getVideosClassArrayList()) {
                    File videoFile = new File(video.getPath());
                    if (videoFile.delete()) {
                        removeMedia(context, videoFile);
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Splits the path into parent directory and last name; only that last name is edited, and the
     * EditText starts with it.
     */
    private void renameFolder(String folderPath) {
        File file = new File(folderPath);
        final File parentPath = new File(file.getParent());
        final String oldFileName = file.getName();
        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        final EditText editText = new EditText(getActivity());
        alertBuilder.setTitle("Rename");
        alertBuilder.setView(editText);
        editText.setText(oldFileName);
        alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newFileName = editText.getText().toString();

                System.out.println("jkfkjlasf== "+newFileName);
                changeName(parentPath, oldFileName, newFileName);
            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.show();
    }


    /**
     * The new name is resolved in the same parent. For parent /x, "A" becomes "B" only when /x/B
     * does not exist yet.
     */
    public void changeName(File file, String oldName, String newName) {
        File oldFile = new File(file, oldName);
        File newFile = new File(file, newName);

        if (newFile.exists()) {
            Toast.makeText(getActivity(), "File all ready created...", Toast.LENGTH_SHORT).show();
        } else {
            renamed = renameVideoFile(getActivity(), oldFile, newFile);
            if (renamed) {
                Toast.makeText(getActivity(), "File renamed...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "File not renamed...", Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not the rename worked, so the next onCreateView restarts the
            // activity.
            setBooleanSet(false);
        }
    }

    /**
     * File.renameTo reports failure by returning false; only on success are the MediaStore and the
     * adapter updated.
     */
    private boolean renameVideoFile(Context context, File oldFile, File newFile) {
        if (oldFile.renameTo(newFile)) {
            removeMedia(context, oldFile);
            addMedia(context, newFile);
            videoFolderListAdapter.refresh();
            return true;
        }
        return false;
    }

    private void addMedia(Context context, File file) {
        try {
            // Removes the MediaStore row whose DATA equals the canonical path. If getCanonicalPath
            // throws, the error is printed and the scan still runs.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?",
                    new String[] {file.getCanonicalPath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoFolderListAdapter.refresh();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A scan broadcast for this one file lets the media scanner index it under its new
            // path.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            Toast.makeText(getActivity(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On KitKat and later, refreshes the adapter and asks the scanner to re-examine the old path.
     * Before KitKat it broadcasts MEDIA_MOUNTED for the storage root and shows a toast.
     */
    private void removeMedia(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            videoFolderListAdapter.refresh();
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            Toast.makeText(getActivity(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }
}
