/*
 * Binds each folder row or cell of the folder screen and routes its taps to MainActivity. The
 * shown set is recomputed from videoList and query on every count and bind, so a filter result or
 * a refresh needs only notifyDataSetChanged. setActivity must run before any row is tapped. A
 * swipe on the given layout runs refresh.
 */
package dalverix.hdvideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the folder list's own videoList, so sorting that list shows at the next
 * notifyDataSetChanged(). A search only narrows which of its folders are shown; the positions
 * handed back to MainActivity always index videoList.
 */
public class VideoFolderListAdapter extends RecyclerView.Adapter<VideoFolderListAdapter.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * Kept by reference, not copied, so refresh's removals change the caller's list too.
     */
    private final ArrayList<ModelVideo> videoList;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final int type;          // type 0 is a grid cell, 1 a list row
    private final int textColor;
    /**
     * Always lower case; the empty string shows every folder, since every name contains it.
     */
    private String query = "";
    private MainActivity activity;

    public VideoFolderListAdapter(Context context, ArrayList<ModelVideo> videoList, SwipeRefreshLayout swipeRefreshLayout, int type, int textColor) {
        this.context = context;
        this.videoList = videoList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.type = type;
        this.textColor = textColor;
        // A SwipeRefreshLayout holds one refresh listener, so this replaces any set earlier.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    // The folders whose name contains the search text, case ignored, in videoList's order.
    private ArrayList<ModelVideo> shown() {
        // Built fresh on each call, so getItemCount and onBindViewHolder agree only while
        // videoList and query stay unchanged between them.
        ArrayList<ModelVideo> shown = new ArrayList<>();
        for (ModelVideo folder : videoList) {
            if (folder.getFolder().toLowerCase().contains(query)) {
                shown.add(folder);
            }
        }
        return shown;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = type == 0 ? R.layout.folder_grid_item : R.layout.folder_list_item;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the filtered list, not videoList.
        final ModelVideo folder = shown().get(position);
        holder.folderName.setText(folder.getFolder());
        holder.folderName.setTextColor(textColor);
        holder.videoCount.setText(folder.getVideosClassArrayList().size() + " videos");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ModelVideo does not override equals, so indexOf finds this same object: with
                // Clips and Holiday and the query "day", row 0 holds Holiday and sends index 1.
                activity.setVideos(folder, videoList.indexOf(folder));
            }
        });
        holder.folderMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first video's folder path stands for the whole folder, so the folder needs
                // at least one video; refresh drops folders that have none.
                activity.popUpMenuDialog(view, folder.getVideosClassArrayList().get(0).getFolderPath(), videoList.indexOf(folder));
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = constraint == null ? "" : constraint.toString().toLowerCase();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, where query is set and the list redrawn.
                query = (String) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Drops the videos whose file is gone, and the folders left with none. Each folder gets a new
     * video list, so a loop over its old one, as in MainActivity.deleteFolder, can go on.
     */
    public void refresh() {
        // The iterator's remove lets folders be dropped mid-loop without a
        // ConcurrentModificationException.
        Iterator<ModelVideo> folders = videoList.iterator();
        while (folders.hasNext()) {
            ModelVideo folder = folders.next();
            ArrayList<VideosClass> videos = new ArrayList<>();
            for (VideosClass video : folder.getVideosClassArrayList()) {
                // Example: a folder holding a.mp4, now deleted, and b.mp4 gets a new list with
                // only b.mp4; with both files gone the folder is removed.
                if (new File(video.getPath()).exists()) {
                    videos.add(video);
                }
            }
            if (videos.isEmpty()) {
                folders.remove();
            } else {
                folder.setVideosClassArrayList(videos);
            }
        }
        notifyDataSetChanged();
        // Stops the spinner started by the swipe; a direct call with no swipe just leaves it off.
        swipeRefreshLayout.setRefreshing(false);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView folderName, videoCount;
        final View folderMenu;

        ViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folder_name);
            videoCount = itemView.findViewById(R.id.video_count);
            folderMenu = itemView.findViewById(R.id.folder_menu);
        }
    }
}
