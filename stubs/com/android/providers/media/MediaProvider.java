/*
 * Stand-in for the device's media store (MediaProvider, authority "media"), which Robolectric does
 * not have. It answers queries on MediaStore.Video.Media.EXTERNAL_CONTENT_URI from the video files
 * under Environment.getExternalStorageDirectory(), scanned at each query, oldest file first; it
 * keeps no rows of its own. The host registers it: Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov", "wmv", "flv", "ts", "mpg", "mpeg");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Other URIs give null here, unlike the device's media store, which also answers images,
        // audio and per-item URIs.
        if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            return null;
        }
        // A null projection gives only the data column here; the real provider returns all
        // columns.
        if (projection == null) {
            projection = new String[]{MediaStore.Video.Media.DATA};
        }
        List<File> videos = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), videos);
        // selection, selectionArgs and sortOrder are ignored here, unlike the real provider, which
        // filters and orders by them.
        videos.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getPath));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File video : videos) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video.getPath());
            } catch (RuntimeException e) {
                retriever = null;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(projection[i], video, retriever);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(String name, File video, MediaMetadataRetriever retriever) {
        switch (name) {
            case MediaStore.Video.Media.DATA:
                return video.getPath();
            case MediaStore.Video.Media.BUCKET_DISPLAY_NAME:
                return video.getParentFile().getName();
            case MediaStore.Video.Media.DATE_TAKEN:
                return video.lastModified();
            case MediaStore.Video.Media.DURATION:
                return retriever == null ? null : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            case MediaStore.Video.Media.RESOLUTION:
                if (retriever == null) {
                    return null;
                }
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                return width == null || height == null ? null : width + "x" + height;
            default:
                return null;
        }
    }

    private static void scan(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scan(file, videos);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                videos.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /** Keeps no rows, so no row is removed. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
