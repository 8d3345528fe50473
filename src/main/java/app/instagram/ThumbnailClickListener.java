/*
 * A click handler for one status thumbnail: it starts a bounce animation and, 500 ms later, starts
 * the imported activity with the adapter's whole list, the clicked position, the package name and
 * wtype set to false as extras.
 */
package app.instagram;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.magic.AppUtils;

import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsStatusShowImageActivity;

public class ThumbnailClickListener implements View.OnClickListener {
    /**
     * The position is captured when the row is bound, not looked up at click time.
     */
    public final int imgPosition;
    public final StatusAdapter adapter;

    public ThumbnailClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        imgPosition = position;
    }

    @Override
    public void onClick(View view) {
        AppUtils.startBounceAnimation(adapter.context, view);
        // Handler() posts to the Looper of the thread handling the click, so the activity starts
        // there once 500 ms have passed after the bounce began.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(adapter.context, TT_WM_WhatsStatusShowImageActivity.class);
                Bundle bundle = new Bundle();
                // The list goes in as Parcelables under the key "array", and the position goes in
                // under "wposition".
                bundle.putParcelableArrayList("array", adapter.statuses);
                intent.putExtras(bundle);
                intent.putExtra("wposition", imgPosition);
                intent.putExtra("wtype", false);
                intent.putExtra("socialPackage", adapter.packageName);
                adapter.context.startActivity(intent);
            }
        }, 500L);
    }
}
