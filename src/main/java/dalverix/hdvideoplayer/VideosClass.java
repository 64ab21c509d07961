/*
 * Plain holder of one video's facts as Strings; every field is null until its setter runs, and no
 * value is checked or parsed here.
 */
package dalverix.hdvideoplayer;

/**
 * One video of a folder, with the facts the folder list read from the media store.
 */
public class VideosClass {
    /**
     * path is the file that is played and checked for existence; the folderPath of a folder's
     * first video is what the folder row menu passes on.
     */
    private String path, resolution, duration, videoSize, folderPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
