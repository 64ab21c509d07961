/*
 * Plain holder with no checks or copies: both fields stay null until set, and the getter returns
 * the stored list itself, so changing that list changes the folder.
 */
package dalverix.hdvideoplayer;

import java.util.ArrayList;

/**
 * One folder of the folder list: its name and its videos.
 */
public class ModelVideo {
    private String folder;
    private ArrayList<VideosClass> videosClassArrayList;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public ArrayList<VideosClass> getVideosClassArrayList() {
        return videosClassArrayList;
    }

    public void setVideosClassArrayList(ArrayList<VideosClass> videosClassArrayList) {
        this.videosClassArrayList = videosClassArrayList;
    }
}
