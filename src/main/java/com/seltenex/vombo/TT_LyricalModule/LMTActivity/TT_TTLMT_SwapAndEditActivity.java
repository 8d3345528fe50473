/*
 * Shows the photos passed in through the launching intent in a two-column grid that can be
 * reordered by dragging, then renders each into a 720x1280 JPEG and opens TT_LMTVideoEditActivity
 * with the list of written paths. When the adapter reports a position through onItemRemoved, that
 * item's path goes to TT_LMT_PhotoEditorActivity. On return, onResume reads the static
 * hasPendingEdit and editedImagePath and puts the new file at the stored selectedPosition. Saving
 * runs in ImageSaveTask. It shows a non-cancelable dialog, loads each photo upright through
 * loadOrientedBitmap, composes and writes the index-named files off the main thread, then
 * dismisses the dialog and starts the next screen.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import androidx.appcompat.app.AppCompatActivity;

import e.l.a.d.g.a.ox1;

import app.magic.AdHelper;
import app.magic.AppUtils;
import app.dialogs.LoadingDialog;
import app.touch.HolderCallback;
import app.touch.MoveCallback;
import app.model2.MediaItem;
import app.photoedit.adapter.PhotoEditAdapter;
import app.lyric.display.LyricViewFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TT_TTLMT_SwapAndEditActivity extends AppCompatActivity implements PhotoEditAdapter.OnItemRemovedListener, HolderCallback, View.OnClickListener {
    /**
     * Size of every written frame, portrait 720 wide by 1280 high; both the crop and the overlay
     * math read these fields, so changing them changes all output files.
     */
    public int outputHeight = 1280;
    public int outputWidth = 720;
    public PhotoEditAdapter imageAdapter;
    /**
     * Static together with editedImagePath, so either can be set without a reference to this
     * activity; onResume checks and clears it on every return to this screen.
     */
    public static Boolean hasPendingEdit = false;
    /**
     * Replaced by imageAdapter.photos after a drag and again when Next is pressed, so the save
     * task works on the adapter's current order.
     */
    public ArrayList<MediaItem> selectedItems;
    public ArrayList<Bitmap> processedBitmaps = new ArrayList<>();
    public ArrayList<String> savedPaths = new ArrayList<>();
    public LoadingDialog progressDialog;
    public static String editedImagePath;
    /**
     * Grid position last sent to the editor; onResume writes the edited result back to this slot.
     */
    public int selectedPosition;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tt_mbitt_magic_activity_swap_and_edit);
        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_next = findViewById(R.id.iv_next);
        AppUtils.startScaleAnimation(this, iv_next);
        // Precondition: the intent must carry a Bundle extra "IMAGE" that holds a parcelable list
        // under the same key; otherwise args is null and onCreate throws.
        Bundle args = getIntent().getBundleExtra("IMAGE");
        selectedItems = args.getParcelableArrayList("IMAGE");
        RecyclerView recyclerView = findViewById(R.id.rv_image);
        recyclerView.invalidateItemDecorations();
        // Passed as raw pixels, so the gap between cells is not scaled by screen density.
        int spacingInDevicePixels = (int) 12;
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacingInDevicePixels));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        imageAdapter = new PhotoEditAdapter(this, this, selectedItems, this);
        recyclerView.setAdapter(imageAdapter);
        // MoveCallback gets the adapter, so drag moves reorder the adapter's data; the activity
        // copies that order back in onHolderClear and onClick.
        itemTouchHelper = new ItemTouchHelper(
                new MoveCallback(imageAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog = new LoadingDialog();
        progressDialog.setCancelable(false);
        iv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reapplied on every resume because returning from another activity can bring the
            // system bars back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is cleared before the path is used, so a given result is applied at most once
        // even if the update below throws.
        if (hasPendingEdit) {
            hasPendingEdit = false;
            try {
                if (editedImagePath != null) {
                    // The new item has no first constructor argument and is marked unselected; it
                    // replaces the entry rather than being inserted, so the list length stays the
                    // same.
                    MediaItem item = new MediaItem(null, new File(editedImagePath).getAbsolutePath());
                    item.selected = false;
                    selectedItems.set(selectedPosition, item);
                    imageAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHolderClear(RecyclerView.ViewHolder viewHolder) {
        try {
            // Starts a drag on the given holder, then takes the adapter's list so the activity
            // follows any reordering.
            itemTouchHelper.startDrag(viewHolder);
            selectedItems = imageAdapter.photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRemoved(int position) {
        try {
            // The position is stored before launching so onResume knows which slot to overwrite;
            // clearing the flag discards any result that has not been consumed yet.
            selectedPosition = position;
            hasPendingEdit = false;
            Intent intent = new Intent(getApplicationContext(), TT_LMT_PhotoEditorActivity.class);
            intent.putExtra("FilePath", selectedItems.get(position).path);
            intent.putExtra("position", position);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ImageSaveTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog.show(getFragmentManager(), "");
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public String doInBackground(String... strArr) {
            processedBitmaps.clear();
            processedBitmaps = new ArrayList<>();
            savedPaths = new ArrayList<>();
            // File names follow the index in selectedItems, so photo 3 always becomes 3.jpg. A
            // skipped photo leaves savedPaths shorter than selectedItems and leaves a gap in the
            // numbering.
            for (int i = 0; i < selectedItems.size(); i++) {
                try {
                    Bitmap sourceBitmap = loadOrientedBitmap(selectedItems.get(i).path);
                    if (sourceBitmap == null) {
                        // The next screens read the files by index, so an earlier run's file goes.
                        new File(new File(ox1.u), String.format("%d.jpg", i)).delete();
                        continue;
                    }
                    int targetWidth = outputWidth;
                    int targetHeight = outputHeight;
                    Bitmap fittedBitmap;
                    try {
                        int width = sourceBitmap.getWidth();
                        int height = sourceBitmap.getHeight();
                        // Cover fit: the larger of the two scale factors fills the whole frame and
                        // the overflow is centered off canvas. Example: a 1000x1000 source gives
                        // max(0.72, 1.28) = 1.28, a 1280x1280 rect at left -280, top 0, so 280 px
                        // are cut from each side.
                        if (width == targetWidth && height == targetHeight) {
                            fittedBitmap = sourceBitmap;
                        } else {
                            // scale to cover the target size, centered
                            float targetW = targetWidth;
                            float srcW = width;
                            float targetH = targetHeight;
                            float srcH = height;
                            float max = Math.max(targetW / srcW, targetH / srcH);
                            float scaledW = srcW * max;
                            float scaledH = max * srcH;
                            float left = (targetW - scaledW) / 2.0f;
                            float top = (targetH - scaledH) / 2.0f;
                            RectF rectF = new RectF(left, top, scaledW + left, scaledH + top);
                            // Uses the source's config; drawing with a null source rect scales the
                            // whole bitmap into rectF.
                            Bitmap croppedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, sourceBitmap.getConfig());
                            new Canvas(croppedBitmap).drawBitmap(sourceBitmap, (Rect) null, rectF, (Paint) null);
                            fittedBitmap = croppedBitmap;
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // A failed crop falls through to the branch that writes the unmodified
                        // sourceBitmap.
                        fittedBitmap = null;
                    }
                    try {
                        if (fittedBitmap != null) {
                            int frameWidth = outputWidth;
                            int frameHeight = outputHeight;
                            Bitmap blurredBitmap;
                            try {
                                // blurred background with the original image fitted on top
                                blurredBitmap = ox1.a(fittedBitmap, 25, true, TT_TTLMT_SwapAndEditActivity.this);
                                Canvas canvas = new Canvas(blurredBitmap);
                                Paint paint = new Paint();
                                // Contain fit over the background: try matching the frame width
                                // first. If the height then overflows, match the height and center
                                // horizontally.
                                float srcWidth = sourceBitmap.getWidth();
                                float srcHeight = sourceBitmap.getHeight();
                                float frameW = frameWidth;
                                float widthScale = frameW / srcWidth;
                                float frameH = frameHeight;
                                float scale = frameH / srcHeight;
                                // Example, 1000x1000 source: widthScale 0.72 gives a 720x720 image
                                // and dy = (1280 - 720) / 2 = 280, so it is drawn full width at y
                                // 280.
                                float dy = (frameH - (srcHeight * widthScale)) / 2.0f;
                                float dx = 0.0f;
                                // Example, 1000x2000 source: dy = (1280 - 1440) / 2 = -80, so
                                // scale becomes 1280 / 2000 = 0.64 and dx = (720 - 640) / 2 = 40.
                                if (dy < 0.0f) {
                                    dy = 0.0f;
                                    dx = (frameW - (srcWidth * scale)) / 2.0f;
                                } else {
                                    scale = widthScale;
                                }
                                Matrix matrix = new Matrix();
                                matrix.postTranslate(dx, dy);
                                // preScale after postTranslate gives translate(scale(p)), so the
                                // image is scaled from the origin first and then moved by dx, dy.
                                matrix.preScale(scale, scale);
                                canvas.drawBitmap(sourceBitmap, matrix, paint);
                            } catch (Exception ae) {
                                ae.printStackTrace();
                                blurredBitmap = null;
                            }
                            try {
                                if (blurredBitmap != null) {
                                    // Forces the result to exactly outputWidth x outputHeight,
                                    // whatever size the background bitmap came back with.
                                    Bitmap outputBitmap = Bitmap.createScaledBitmap(blurredBitmap, outputWidth, outputHeight, false);
                                    File file = new File(new File(ox1.u), String.format("%d.jpg", i));
                                    try {
                                        // Any existing file for this index is removed so a
                                        // previous run's image cannot stay behind.
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // The path is recorded before the stream opens, so
                                        // savedPaths gains an entry for this index whether or not
                                        // the write succeeds.
                                        savedPaths.add(file.getAbsolutePath());
                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                        // Quality 100 keeps JPEG loss to a minimum; the stream is
                                        // closed only on the success path.
                                        outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                        fileOutputStream.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e5) {
                                        e5.printStackTrace();
                                    }
                                } else {
                                    // Fallback when the composed frame is null: the upright but
                                    // unresized source is written under the same index name.
                                    File file2 = new File(new File(ox1.u), String.format("%d.jpg", i));
                                    try {
                                        if (file2.exists()) {
                                            file2.delete();
                                        }
                                        savedPaths.add(file2.getAbsolutePath());
                                        FileOutputStream fileOutputStream2 = new FileOutputStream(file2);
                                        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                                        fileOutputStream2.close();
                                    } catch (FileNotFoundException e6) {
                                        e6.printStackTrace();
                                    } catch (IOException e7) {
                                        e7.printStackTrace();
                                    }
                                }
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        } else {
                            // Fallback when cover fitting failed: again the raw upright source is
                            // saved, so the file size can differ from 720x1280.
                            File file3 = new File(new File(ox1.u), String.format("%d.jpg", i));
                            try {
                                if (file3.exists()) {
                                    file3.delete();
                                }
                                savedPaths.add(file3.getAbsolutePath());
                                FileOutputStream fileOutputStream3 = new FileOutputStream(file3);
                                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream3);
                                fileOutputStream3.close();
                            } catch (FileNotFoundException e8) {
                                e8.printStackTrace();
                            } catch (IOException e9) {
                                e9.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception nw) {
                            try {
                                nw.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception w) {
                    try {
                        w.printStackTrace();
                    } catch (Exception s) {
                        s.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                // Dismissing only when the fragment is added avoids an exception if the dialog
                // never attached, for example when show failed in onPreExecute.
                if (progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // Navigation happens even when some photos were skipped; the next screen gets
                // whatever paths were collected.
                if (selectedItems.size() != 0 && savedPaths != null) {
                    try {
                        Intent intent = new Intent(TT_TTLMT_SwapAndEditActivity.this, TT_LMTVideoEditActivity.class);
                        // ArrayList is Serializable, so this uses the Serializable overload of
                        // putExtra, and the receiver must read it under "patharray".
                        intent.putExtra("patharray", savedPaths);
                        startActivity(intent);
                        ox1.a(TT_TTLMT_SwapAndEditActivity.this);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    public static Bitmap loadOrientedBitmap(String photoPath) {
        // Stays 0 for EXIF values other than 3, 6 and 8, so mirrored or unknown orientations get
        // no rotation.
        int rotatemode = 0;
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            // Reads only the header into outWidth and outHeight without allocating pixels; these
            // sizes are used as the crop bounds below.
            BitmapFactory.decodeFile(photoPath, bmOptions);
            // Full decode with default options and no sampling, so its dimensions match the bounds
            // read above. If decoding fails, bitmap is null, getWidth throws, and the generic
            // catch returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, new BitmapFactory.Options());
            try {
                ExifInterface exif = new ExifInterface(photoPath);
                String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                int orientation = (exifOrientation != null ? Integer.parseInt(exifOrientation) : ExifInterface.ORIENTATION_NORMAL);
                // Standard EXIF codes: 6 is rotated 90 degrees clockwise, 3 is 180, 8 is 270.
                if (orientation == 8) {
                    rotatemode = 270;
                } else if (orientation == 3) {
                    rotatemode = 180;
                } else if (orientation == 6) {
                    rotatemode = 90;
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(rotatemode, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                // With a 90 or 270 rotation the returned bitmap has width and height swapped, for
                // example 4000x3000 becomes 3000x4000; filter true smooths the rotation.
                return Bitmap.createBitmap(bitmap, 0, 0, bmOptions.outWidth, bmOptions.outHeight, matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return null;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
            overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
        } else if (id == R.id.iv_next) {
            selectedItems = imageAdapter.photos;
            // The caps-all preference is copied into the shared static before the count check, so
            // it is refreshed even when saving does not start.
            LyricViewFactory.upperCase=Boolean.valueOf(getSharedPreferences("CapAll_SettingL",Context.MODE_PRIVATE).getBoolean("CapAll_",false));
            // At least eight photos are required; more are accepted and all of them are saved.
            if (selectedItems.size() < 8) {
                Toast.makeText(getApplicationContext(), "please select 8 photos", Toast.LENGTH_SHORT).show();
            } else {
                // A new task is created on each press because an AsyncTask instance can run only
                // once.
                new ImageSaveTask().execute(new String[0]);
            }
        }
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            // Every cell gets the same inset on all four sides, so the gap between neighbours is
            // twice the spacing while the outer edges get it once.
            rect.set(0, 0, 0, 0);
            int offset = this.spacing;
            rect.set(offset, offset, offset, offset);
        }
    }
}
