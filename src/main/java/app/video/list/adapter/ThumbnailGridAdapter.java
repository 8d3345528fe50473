/*
 * Grid adapter that shows one image per URL, centre-cropped by Glide, inside a cell whose size is
 * scaled from a 1080 by 1920 reference screen.
 */
package app.video.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.seltenex.vombo.R;

import java.util.ArrayList;

public class ThumbnailGridAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<String> thumbUrls;
    public int widthBase,heightBase,padding;
    public LayoutInflater inflater = null;

    public ThumbnailGridAdapter(Context context, ArrayList<String> thumbUrls, int widthBase, int heightBase, int padding){
        this.mContext = context;
        this.thumbUrls = thumbUrls;
        this.widthBase = widthBase;
        this.heightBase = heightBase;
        this.padding = padding;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.thumbUrls.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the URL.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = inflater.inflate(R.layout.tt_mbitt_com_edit_extra_adapter,null);
        }

        ImageView item_image = (ImageView) view.findViewById(R.id.img1);
        RelativeLayout rel_layout = (RelativeLayout) view.findViewById(R.id.imglayi);

        // Width scales against 1080 px and height against 1920 px with integer division. For
        // example, widthBase 300 on a 720 px wide screen gives 300*720/1080 = 200, and heightBase
        // 400 on a 1280 px tall screen gives 512000/1920 = 266.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthBase * mContext.getResources().getDisplayMetrics().widthPixels / 1080, heightBase * mContext.getResources().getDisplayMetrics().heightPixels / 1920);

        // A 20 px top margin on the reference height becomes 25600/1920 = 13 px on a 1280 px tall
        // screen.
        layoutParams.topMargin = 20 * mContext.getResources().getDisplayMetrics().heightPixels / 1920;

        rel_layout.setLayoutParams(layoutParams);

         ((RequestBuilder) Glide.with(mContext).load(this.thumbUrls.get(i))
                .centerCrop()).into(item_image);


        return view;
    }
}
