/*
 * Binds a list of video records to rows that show a name, a path and a thumbnail, and opens the
 * player when a row is tapped. Thumbnails come from an LRU memory cache keyed by file path. On a
 * miss, a background task builds a scaled frame from the file, stores it in the cache and sets it
 * on the row's image. Each view holder owns its current task, and binding and recycling cancel it
 * so a cancelled load for an earlier item is not delivered to a reused row. The cache is created
 * in onCreateViewHolder, so it exists before any bind runs.
 */
package com.asha.md360player4android.Adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.asha.md360player4android.Dtos.VideoDto;
import com.asha.md360player4android.R;
import com.asha.md360player4android.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class VideosRecyclerAdapter extends RecyclerView.Adapter<VideosRecyclerAdapter.VideosViewHolder> {

    /**
     * The list the rows are drawn from. The constructor keeps the caller's list itself, while
     * setFilter replaces it with a fresh copy.
     */
    List<VideoDto> videoDtoList = new ArrayList<VideoDto>();
    /**
     * Set from the parent each time a view holder is created. The thumbnail tasks and
     * onViewRecycled read resources through it, so neither can work before the first holder
     * exists.
     */
    private Context context;
    /**
     * Keyed by video file path and weighed in bytes through sizeOf, so eviction follows bitmap
     * memory rather than entry count.
     */
    private LruCache<String,Bitmap> mMemoryCache;

    public VideosRecyclerAdapter(List<VideoDto> videoDtoList)
    {
        this.videoDtoList = videoDtoList;

    }
    @Override
    public VideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memoryClass = activityManager.getMemoryClass();
        // Sizes the cache at one-eighth of the app's memory class in megabytes. For example, a
        // memory class of 64 gives 1024 * 1024 * 64 / 8 = 8388608 bytes of bitmaps. The first view
        // holder makes the cache; later ones keep it.
        final int cacheSize = 1024 * 1024 * memoryClass / 8;
        if (mMemoryCache == null) mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row,parent,false);
        ImageView imageView = (ImageView) view.findViewById(R.id.videoThumbNailImageView);
        final float scale = context.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Each size is an integer resource times the display density truncated to an int, so a
        // density of 1.5 counts as 1 and 2.75 counts as 2. For example, a factor of 80 at density
        // 2 gives 160 px. doInBackground scales thumbnails with the same formula, so the bitmaps
        // match the view size.
        int width = context.getResources().getInteger(R.integer.imageview_scaled_width_factor) * (int) (scale);
        int height = context.getResources().getInteger(R.integer.imageview_scaled_height_factor) * (int) (scale);
        layoutParams.width = width;
        imageView.getLayoutParams().height = height;

        // The click reads the path back from the row's path text view rather than from the list,
        // so it opens whatever path the row last bound and passes it to the player as the intent's
        // data URI.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Context appContext = view.getContext();
                Intent intent = new Intent(appContext, VideoPlayerActivity.class);
                TextView filePathTextView;
                filePathTextView = (TextView)view.findViewById(R.id.filePathTextView);
                intent.setData(Uri.parse(filePathTextView.getText().toString()));
                appContext.startActivity(intent);
            }
    });
        return new VideosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideosViewHolder holder, int position) {
        final VideoDto videoDto = this.videoDtoList.get(position);
        // A task still loading the row's earlier item must not overwrite this one.
        holder.asyncGetThumbnail.cancel(true);
        holder.nameTextView.setText(videoDto.get_videoFileName());
        holder.filePath = videoDto.get_videoFilePath();
        holder.filePathTextView.setText(videoDto.get_videoFilePath());
        // A cache hit sets the bitmap at once and starts no task. A miss starts a new task for
        // this holder, replacing the one cancelled above.
        if(mMemoryCache.get(holder.filePath)!=null){
            holder.videoThumbNail.setImageBitmap(mMemoryCache.get(holder.filePath));

        } else {
            holder.asyncGetThumbnail = new AsyncGetThumbnail(holder);
            holder.asyncGetThumbnail.execute(videoDto.get_videoFilePath());
        }
    }

    @Override
    public void onViewRecycled(VideosViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling here and resetting the image to the launcher icon keeps a recycled row from
        // showing the last item's thumbnail until it is bound again.
        if(holder.asyncGetThumbnail != null){
            holder.asyncGetThumbnail.cancel(true);
            holder.videoThumbNail.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        }
    }

    @Override
    public int getItemCount() {
        return this.videoDtoList.size();
    }

    /**
     * Copies the given list so later changes to the caller's list do not alter the rows, then
     * redraws every row.
     */
    public void setFilter(List<VideoDto> videos)
    {
        this.videoDtoList = new ArrayList<VideoDto>();
        this.videoDtoList.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views and the path being shown. The constructor gives it an unstarted task,
     * so the cancel calls in bind and recycle always have a task to act on.
     */
    public class VideosViewHolder extends RecyclerView.ViewHolder{
        public TextView nameTextView;
        public String filePath;
        public TextView filePathTextView;
        public ImageView videoThumbNail;
        public AsyncGetThumbnail asyncGetThumbnail;

        public VideosViewHolder(View itemView){
            super(itemView);
            nameTextView = (TextView)itemView.findViewById(R.id.fileNameTextView);
            filePathTextView = (TextView)itemView.findViewById(R.id.filePathTextView);
            videoThumbNail = (ImageView) itemView.findViewById(R.id.videoThumbNailImageView);
            this.asyncGetThumbnail = new AsyncGetThumbnail(this);
        }

    }

    /**
     * Loads one thumbnail off the main thread for one view holder, and onPostExecute sets the
     * result on the main thread.
     */
    private class  AsyncGetThumbnail extends AsyncTask<String,Void,Bitmap> {

        public  VideosViewHolder holder;

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result from doInBackground clears the image.
            this.holder.videoThumbNail.setImageBitmap(bitmap);
        }

        public AsyncGetThumbnail(VideosViewHolder holder) {
            this.holder = holder;
        }
        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only strings[0] is used, and it is taken as a file path.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(strings[0], MediaStore.Video.Thumbnails.MINI_KIND);
            final float scale = context.getResources().getDisplayMetrics().density;
            if (bitmap != null) {
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap,
                        context.getResources().getInteger(R.integer.imageview_scaled_width_factor) * (int) (scale),
                        context.getResources().getInteger(R.integer.imageview_scaled_height_factor) * (int) (scale), true);
                // The put runs on the background thread, so it is synchronised on the cache. A
                // null thumbnail is returned without being cached, so the next bind for that path
                // tries again.
                synchronized (mMemoryCache) {
                mMemoryCache.put(strings[0],newBitmap);
                }
                return newBitmap;
            }
            return  null;
        }
    }


}
