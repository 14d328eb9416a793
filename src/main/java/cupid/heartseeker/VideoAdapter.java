/*
 * Binds a list of video paths to RecyclerView rows. onCreateViewHolder inflates a row, and
 * VideoHolder looks up its thumbnail and name views once. onBindViewHolder fills those views for
 * one position. Every row shares the one MediaMetadataRetriever passed in, which is pointed at
 * each row's file in turn as it is bound.
 */
package cupid.heartseeker;

import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recovery.RecoveryManager;

import java.util.List;

/**
 * One row a video: its name, and as thumbnail the frame the retriever gives.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    public final List<String> videos;
    public final MediaMetadataRetriever retriever;

    public VideoAdapter(List<String> videos, MediaMetadataRetriever retriever) {
        this.videos = videos;
        this.retriever = retriever;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videogallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // The row shows the name RecoveryManager derives from the path, not the full path.
        String video = videos.get(position);
        holder.name.setText(RecoveryManager.getInstance().getFileName(video));
        // A file the retriever cannot read gets no thumbnail.
        try {
            retriever.setDataSource(video);
            // The frame is decoded again on every bind, so a row that scrolls back into view
            // decodes once more. If getFrameAtTime returns null, the image is cleared.
            holder.thumbnail.setImageBitmap(retriever.getFrameAtTime());
        } catch (Exception e) {
            // Clearing matters because holders are reused: without it a recycled row would keep
            // the previous video's thumbnail.
            holder.thumbnail.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final TextView name;

        public VideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.videogallery_thumbnail);
            name = view.findViewById(R.id.videogallery_name);
        }
    }
}
