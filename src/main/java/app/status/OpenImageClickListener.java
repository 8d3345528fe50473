/*
 * Starts TT_WM_WhatsStatusShowImageActivity for the tapped row 500 ms after a bounce animation. It
 * passes the adapter's whole list, so the activity receives every item and not just the tapped
 * one.
 */
package app.status;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsStatusShowImageActivity;

import app.magic.AppUtils;

public class OpenImageClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final int position;

    public OpenImageClickListener(MediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppUtils.startBounceAnimation(this.adapter.context, view);
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                Intent intent = new Intent(adapter.context, TT_WM_WhatsStatusShowImageActivity.class);
                Bundle bundle = new Bundle();
                // putParcelableArrayList needs an ArrayList of Parcelable, so mediaFiles must stay
                // that type; wposition picks the row within it, and wtype is always true from
                // here.
                bundle.putParcelableArrayList("array", adapter.mediaFiles);
                intent.putExtras(bundle);
                intent.putExtra("wposition", OpenImageClickListener.this.position);
                intent.putExtra("wtype", true);
                adapter.context.startActivity(intent);
            }
        }, 500);
    }
}
