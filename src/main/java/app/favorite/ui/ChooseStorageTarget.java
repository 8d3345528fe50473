/*
 * Glide target that receives the loaded bitmap for a face-choosing task, closes that task's
 * progress dialog, stores the bitmap in a static field of VideoFileInfo and opens the storage face
 * screen. The bitmap is passed through that static field, not through the Intent.
 */
package app.favorite.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.favorite.data.VideoFileInfo;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_ChooseActivity;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_ChooseStorageFaceActivity;

public class ChooseStorageTarget extends CustomTarget<Bitmap> {
    public final TT_FMT_ChooseActivity.LoadFaceTask chooser;

    public ChooseStorageTarget(TT_FMT_ChooseActivity.LoadFaceTask loadFaceTask) {
        super();
        this.chooser = loadFaceTask;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        chooser.progressDialog.dismiss();
        VideoFileInfo.previewBitmap = bitmap;
        chooser.activity.startActivity(new Intent(chooser.activity, TT_FMT_ChooseStorageFaceActivity.class));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
