/*
 * Lets the user drag and scale a face image inside a square layout and then saves the face as a
 * masked PNG. On done, the border is hidden and the layout is captured from its drawing cache. The
 * capture is cut to the face_mask shape with DST_IN and scaled to 640x640. SaveBitmapTask then
 * writes it to a MyPic folder under external storage in the background. Only if the write succeeds
 * does the saved path go into VideoFileInfo.originalFacePath and TT_FMT_CreateActivity open.
 */
package com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;

import app.magic.AdHelper;
import app.favorite.data.VideoFileInfo;
import app.gesture.TransformTouchListener;

import java.io.File;
import java.io.FileOutputStream;

public class TT_FMT_ChooseStorageFaceActivity extends Activity {

    /**
     * face_image gets its transform from touch, and face_border is only a visual guide that is
     * hidden before capture so it is not baked into the saved image.
     */
    public ImageView done, face_border, face_image;
    public Bitmap finalBitmap;
    public RelativeLayout save_lay;
    public int screenWidth;
    /**
     * Written on the main thread by the done handler before the task starts, then read by
     * SaveBitmapTask on its background thread.
     */
    public Bitmap savedBitmap;
    /**
     * Not cancelable, so the user cannot dismiss it mid-save; SaveBitmapTask.onPostExecute
     * dismisses it whether the write succeeded or failed.
     */
    public ProgressDialog pd;

    static {
        // Loaded once, when the class is first initialized and so before onCreate; if the library
        // cannot be found, class initialization fails.
        System.loadLibrary("native-lib");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_com_edit_activity_face);

        savedBitmap = null;
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;


        face_image = findViewById(R.id.img);
        done = findViewById(R.id.done);
        face_border = findViewById(R.id.face_border);
        save_lay = findViewById(R.id.save_lay);

        // Width and height both equal screenWidth, and the mask is scaled to the same size, so
        // capture and mask line up pixel for pixel; on a 1080-pixel-wide screen both are
        // 1080x1080.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        save_lay.setLayoutParams(params);

        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pd.show();
                face_border.setVisibility(View.GONE);
                // Switching the cache off and on drops any earlier cached bitmap, so the capture
                // reflects the current transform and the hidden border.
                save_lay.setDrawingCacheEnabled(false);
                save_lay.setDrawingCacheEnabled(true);
                save_lay.buildDrawingCache();
                Bitmap b = save_lay.getDrawingCache();
                try {
                    Bitmap overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_mask);
                    overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenWidth, screenWidth, true);

                    finalBitmap = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(finalBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // DST_IN keeps only the part of the captured layout covered by the face mask
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // Order matters: the capture must be on the canvas first as the destination,
                    // because DST_IN only keeps pixels that are already there where the mask is
                    // drawn.
                    canvas.drawBitmap(b, 0, 0, null);
                    canvas.drawBitmap(overlayBitmap, 0, 0, paint);


                    paint.setXfermode(null);

                    // The output is always 640x640 whatever the screen; a 1080 capture is shrunk
                    // and a 480 one enlarged, with filtering off.
                    savedBitmap = Bitmap.createScaledBitmap(finalBitmap, 640, 640, false);

                    // A fresh task is created on every click because an AsyncTask instance can
                    // only be executed once.
                    new SaveBitmapTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        Glide.with(TT_FMT_ChooseStorageFaceActivity.this).load(R.drawable.face_border).into(face_border);
        Glide.with(TT_FMT_ChooseStorageFaceActivity.this).load(VideoFileInfo.defaultImage).into(face_image);

        face_image.setOnTouchListener(new TransformTouchListener());

        LinearLayout mainLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, mainLayout);
    }


    /**
     * Declared as an inner class so it can reach savedBitmap, pd and openCreateActivity of the
     * enclosing activity.
     */
    public class SaveBitmapTask extends AsyncTask<String, String, String> {

        public File f;

        @Override
        public String doInBackground(String... params) {

            // mkdirs returns false when the folder already exists, and that result is not needed
            // here.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "MyPic");
            file.mkdirs();
            // The millisecond timestamp makes a name unique for each save; the delete only matters
            // if a file with the same name already exists.
            f = new File(file, "img_" + System.currentTimeMillis() + ".png");
            if (f.exists()) {
                f.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(f);

                // PNG is lossless, so the quality value of 100 is ignored for this format.
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                // VideoFileInfo.originalFacePath is only set when the write succeeds; on failure it keeps
                // its earlier value and the create screen is not opened.
                VideoFileInfo.originalFacePath = f.getAbsolutePath();
                return VideoFileInfo.originalFacePath;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only when opening or writing the file threw an exception; onPostExecute
            // treats null as failure.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, so the dialog is dismissed for
            // both results.
            pd.dismiss();
            if (result != null) {
                openCreateActivity();
            }
            super.onPostExecute(result);
        }

    }

    public void openCreateActivity() {
        try {
            // These calls only request finalization and collection from the runtime before the
            // next screen starts.
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            // No extras are passed; the saved path travels only through the static
            // VideoFileInfo.originalFacePath.
            Intent intent = new Intent(getApplicationContext(), TT_FMT_CreateActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reapplied in every onResume so the navigation bar is hidden again each time the user
            // returns to this screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
