/*
 * Shows story video files as a grid of thumbnails and hands the tapped file to the listener. The
 * owner supplies the file list, which may be null or replaced later through the public files field
 * followed by a change notification. Each bound row gets a click listener tied to its own File.
 */
package app.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import java.io.File;
import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter {
  public ArrayList<File> files;
  public OnStoryClickListener listener;
  public Context context;

  public interface OnStoryClickListener {
    }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
    StoryViewHolder holder =  (StoryViewHolder) vh;
    File file = files.get(i);
        String fileName = file.getName();
        // Drops the last four characters, so "clip.mp4" becomes "clip", which names the matching
        // JPEG in the hidden .thumb folder beside the video.
        fileName = fileName.substring(0, fileName.length() - 4);
        // Prefer the cached thumbnail next to the video when it exists
        File f = new File(file.getParentFile().getAbsolutePath()+"/.thumb"+"/"+fileName+".jpeg");
        (f.exists() ? com.bumptech.glide.Glide.with(context).asDrawable().load(f) : com.bumptech.glide.Glide.with(context).asDrawable().load(file)).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new ItemClickListener(file));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup Group, int i) {
    return new StoryViewHolder(LayoutInflater.from(context).inflate(R.layout.tt_item_my_story, Group, false));
  }

  public StoryAdapter(Context context, ArrayList<File>files, OnStoryClickListener listener) {
    this.context=context;
     this.files = files;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    // A null list, as before the first refresh, shows no items.
    if (files == null) {
      return 0;
    }
    return  files.size();
  }

  public class ItemClickListener  implements View.OnClickListener {
    public final File file;
    public ItemClickListener(File file) {
      this.file = file;
    }
    @Override
    public void onClick(View v) {
      // The listener must be a StoryListFragment.StoryClickHandler, since it is cast to that type
      // to call playVideo.
      if (listener != null) {
        ((StoryListFragment.StoryClickHandler) listener).playVideo(this.file);
      }
    }
  }

  public class StoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
           public StoryViewHolder(View itemView){
              super(itemView);
              thumbnail = (ImageView) itemView.findViewById(R.id.imageStory);
            }
  }
}
