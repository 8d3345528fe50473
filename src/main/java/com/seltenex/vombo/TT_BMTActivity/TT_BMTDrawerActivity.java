/*
 * Runs the app's home screen: a horizontal strip of template categories and a two-column grid of
 * trending templates, both fetched over HTTP, plus an end-side drawer, a drop-down panel and tiles
 * that open the other feature screens. onCreate checks permissions, prepares folders and watermark
 * files, then calls fetchCategories; CategoryLoadTask fills TrendingStore.categories, shows them
 * and chains fetchTrendingList, whose TrendingLoadTask fills TrendingStore.templates and builds
 * the grid. State moves through static fields of this class, TrendingStore, AppUtils and the
 * application object: a category tap sets AppUtils.newCategoryDir, TrendingAdapter reads it on
 * each bind and hands it to the application object when a template is tapped. The server URLs come
 * from native getters, so the native library has to be loaded before any of them runs.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_MainActivityTT;
import com.seltenex.vombo.TT_FaceBookModule.TT_FaceBookMainActivity;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FaceMainActivity;
import com.seltenex.vombo.TT_InstaModule.TT_InstaMainActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;
import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_EffectMainActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ActivityMain.TT_VideoEditMainActivity;
import com.seltenex.vombo.TT_Wallpaper_Module.TT_PixaMainActivityTT;
import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsappMainActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.RequestBuilder;
import e.l.a.d.g.a.ox1;

import app.magic.AdHelper;
import app.magic.AppUtils;
import widget.SpacingItemDecoration;
import app.songs.listeners.DismissDialogAnimationListener;
import app.models.CategoryItem;
import app.models.TemplateCategoryResponse;
import app.models.TemplateDataResponse;
import app.models.TemplateItem;
import app.data.TrendingStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TT_BMTDrawerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the absolute path of the CoverGrid folder at the root of external
     * storage. It is static, so other screens can read it without holding this activity.
     */
    public static String coverGridPath;
    // The Cover Grid music track last downloaded and chosen (a file path).
    public static String cacheDirPath;
    public static String secondaryPath;
    public TT_BMLFWT_MyApplication app;
    /**
     * Both adapters are static and are replaced each time their load task finishes; each holds the
     * same list object that TrendingStore holds, not a copy of it.
     */
    public static TT_BMTDrawerActivity.TrendingAdapter trendingAdapter;
    public static TT_BMTDrawerActivity.CategoryAdapter categoryAdapter;
    public ArrayList<TT_BMTDrawerActivity.ToolItem> toolItems;
    public ImageView toolbarButton;
    /**
     * Full-screen overlay that is shown while the drop-down panel is open. Tapping it hides both
     * the overlay and the panel, and onResume hides it again.
     */
    public View visibleView;
    /**
     * A new dialog is built on every back press, and only the latest one is kept here.
     */
    public AlertDialog exitDialog;
    public View networkView;
    public AlertDialog networkDialog;
    public RecyclerView trendingList;
    public RelativeLayout loader;
    public ImageView topArrow;
    public ImageView openMenuButton;
    public RecyclerView categoryList;
    /**
     * Drop-down panel toggled by openMenuButton; static, so the delayed runnables reach it through
     * the class rather than through the instance.
     */
    public static RelativeLayout drawerOptions;
    public DrawerLayout drawerLayout;
    public static String lyricalUrl;
    public static String categoryUrl;
    public static String subCategoryUrl;
    /**
     * Set to this in onCreate and used as the Context for the panel rows' bounces and intents and
     * for the colours in CategoryAdapter.
     */
    public Activity self;
    /**
     * Static reference assigned as the first step of onCreate's try block; the exit dialog's
     * bounce animations run against it.
     */
    public static Activity activeActivity;
    /**
     * Folder names chosen by list position, not by the server's category name: the category at
     * position 3 always saves under TikTik. Their count, 27, also caps how many categories
     * CategoryAdapter shows.
     */
    public static String[] categoryNames;

    static {
        // The native library has to be loaded before the three native getters below run, or those
        // calls throw UnsatisfiedLinkError. The static block keeps that order and fixes the three
        // URLs once per class load.
        System.loadLibrary("native-lib");
        lyricalUrl = GetMainUrlLyrical();
        categoryUrl = MVGetCategoryUrl();
        subCategoryUrl = MVSubGetCategoryUrl();
        categoryNames = new String[]{"Trending", "Mahadev", "Partically", "TikTik", "Birthday", "Love", "English", "Sad", "Attitude", "Festival", "Funny", "God", "Greetings", "Kannada", "Cool", "Lyrical", "Magical", "Punjabi", "Remix", "Rock", "Dialogue", "Tamil", "Unplugged", "Bengali", "Bhojpuri", "Marathi", "Rajasthani"};
    }

    public TT_BMTDrawerActivity() {
        String[] permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        new ArrayList<>();
        String[] myStringArray = {"Page 1", "Page 2", "Page 3"};
    }

    /**
     * Replaces the default back behaviour: super is never called, so back only opens an exit
     * dialog that scales in from its centre. Cancel shrinks the dialog view out after a 50 ms
     * delay; Exit calls finishAffinity after 50 ms, which finishes this activity and the
     * activities below it in the same task.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_exit, null);
        dialogBuilder.setView(dialogView);
        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txtCancel);
        TextView txtExit = (TextView) dialogView.findViewById(R.id.txtExit);
        ox1.a(this, (LinearLayout) dialogView.findViewById(R.id.llBanner));
        this.exitDialog = dialogBuilder.create();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows around the dialog content.
        this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.exitDialog.show();
        txtCancel.setOnClickListener((v) -> {
            AppUtils.startBounceAnimation(activeActivity, v);
            new Handler().postDelayed(() -> {
                if (dialogView.getAnimation() != null) {
                    dialogView.clearAnimation();
                }

                // Shrinks from full size to nothing about the view's centre: pivot type 1 is
                // RELATIVE_TO_SELF with both pivots at 0.5, and fillAfter keeps the collapsed
                // state after the 500 ms run ends.
                ScaleAnimation scale = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
                scale.setDuration(500L);
                scale.setFillAfter(true);
                dialogView.startAnimation(scale);
                // The listener is given this activity; what happens when the shrink ends is up to
                // DismissDialogAnimationListener.
                scale.setAnimationListener(new DismissDialogAnimationListener(this));
            }, 50L);
        });
        txtExit.setOnClickListener((v) -> {
            AppUtils.startBounceAnimation(activeActivity, v);
            new Handler().postDelayed(() -> {
                this.finishAffinity();
            }, 50L);
        });
        if (dialogView.getAnimation() != null) {
            dialogView.clearAnimation();
        }

        // Scale-in from 0 to full size over 500 ms about the same centre, the reverse of the
        // Cancel animation.
        ScaleAnimation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        scale.setDuration(500L);
        scale.setFillAfter(true);
        dialogView.startAnimation(scale);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is FLAG_FULLSCREEN, which hides the status bar. On API 28 and up, 512
        // (FLAG_LAYOUT_NO_LIMITS) and cutout mode 1 (SHORT_EDGES) let the layout reach into a
        // display cutout.
        this.getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 28) {
            this.getWindow().setFlags(512, 512);
            this.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }

        this.setContentView(R.layout.tt_mbitt_magic_activity_drawer);
        this.self = this;
        // The splash screen sets this flag. It is cleared right after the interstitial is shown,
        // so a recreated activity does not show it again unless the splash sets the flag once
        // more.
        if (BMT_SplashActivity.adFailed) {
            AdHelper.showInterstitial();
            Log.d("AppOpenManager", "Splash Ads show");
            BMT_SplashActivity.adFailed = false;
        } else {
            Log.d("AppOpenManager", "Splash Ads not show");
        }

        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layoutD);
        NavigationView navigationView = (NavigationView) this.findViewById(R.id.nav_viewD);
        this.toolbarButton = (ImageView) this.findViewById(R.id.toolbarD);
        this.visibleView = this.findViewById(R.id.vidible_view);
        // Each check returns 0 (PERMISSION_GRANTED) when the permission is held; any other value
        // adds that permission to the request list, so only the missing ones are asked for.
        int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        List<String> permissionList = new ArrayList();
        if (cameraPermission != 0) {
            permissionList.add("android.permission.CAMERA");
        }

        if (writePermission != 0) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        if (readPermission != 0) {
            permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        // The request is skipped entirely when nothing is missing. It uses request code 200, the
        // code onRequestPermissionsResult reacts to.
        if (!permissionList.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(this, (String[]) permissionList.toArray(new String[permissionList.size()]), 200);
        }

        // Makes sure CoverGrid exists at the root of external storage. mkdirs also creates missing
        // parents, so the following mkdir only repeats the same work. coverGridPath is set whether
        // or not the folder could be made.
        File appDir = new File(Environment.getExternalStorageDirectory(), "CoverGrid");
        if (!appDir.exists()) {
            appDir.mkdirs();
            appDir.mkdir();
        }

        coverGridPath = appDir.getAbsolutePath();
        // Toggles the end-side drawer; 8388613 is Gravity.END, and the same gravity is closed by
        // the drawer rows in onClick.
        this.toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TT_BMTDrawerActivity.this.drawerLayout.isDrawerOpen(8388613)) {
                    TT_BMTDrawerActivity.this.drawerLayout.closeDrawer(8388613);
                } else {
                    TT_BMTDrawerActivity.this.drawerLayout.openDrawer(8388613);
                }

            }
        });
        // Closes the drop-down panel and the overlay together, keeping the two in step.
        this.visibleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT_BMTDrawerActivity.this.visibleView.setVisibility(View.GONE);
                TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
            }
        });

        // Every step from here on shares one catch: an exception at any point, for example from a
        // watermark write, skips the rest of the setup, so later views and listeners stay unwired,
        // and it is only printed.
        try {
            activeActivity = this;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            ox1.r_2 = displayMetrics.widthPixels;
            ox1.q = displayMetrics.heightPixels;
            final int ix3 = (ox1.q / 2 - ox1.r_2 / 2) / 2;
            this.app = TT_BMLFWT_MyApplication.instance;
            // The category fetch starts before the lists below are looked up. That order works
            // because the task's onPostExecute is posted to the main thread and cannot run until
            // onCreate returns, when categoryList is already assigned.
            this.fetchCategories();
            ox1.a();
            ox1.b();
            AdHelper.loadAdaptiveBanner(this, (LinearLayout) this.findViewById(R.id.llBanner));
            File bvDir = new File(AppUtils.boooVideoDir.getAbsolutePath().toString());
            if (!bvDir.exists()) {
                bvDir.mkdirs();
            }

            // Each watermark PNG is written once into the private zip directory; on later launches
            // the file is found and the decode and write are skipped.
            if (!new File(this.getZipDirectory(this) + this.getString(R.string.watermark_image)).exists()) {
                this.saveWatermarkImage();
            }

            if (!new File(this.getZipDirectory(this) + this.getString(R.string.watermark_images)).exists()) {
                this.saveWatermarksImage();
            }

            this.trendingList = (RecyclerView) this.findViewById(R.id.rvTrending);
            this.loader = (RelativeLayout) this.findViewById(R.id.mainloader);
            this.topArrow = (ImageView) this.findViewById(R.id.img_top);
            this.categoryList = (RecyclerView) this.findViewById(R.id.rvCategory);
            // Orientation 0 is horizontal, so categories scroll sideways in one row;
            // setHasFixedSize tells RecyclerView that item changes do not resize the list itself.
            this.categoryList.setLayoutManager(new LinearLayoutManager(this, 0, false));
            this.categoryList.setHasFixedSize(true);
            this.categoryList.addItemDecoration(new SpacingItemDecoration((int) this.getResources().getDimension(R.dimen.item_margin)));
            // Swaps the arrow icon by scroll direction: a positive dy (moving toward later items)
            // shows downarrow, a negative dy shows uparrow, and a dy of 0 leaves the icon
            // unchanged.
            this.trendingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        TT_BMTDrawerActivity.this.topArrow.setBackground(TT_BMTDrawerActivity.this.getResources().getDrawable(R.drawable.downarrow));
                    } else if (dy < 0) {
                        TT_BMTDrawerActivity.this.topArrow.setBackground(TT_BMTDrawerActivity.this.getResources().getDrawable(R.drawable.uparrow));
                    }

                }
            });
            this.openMenuButton = (ImageView) this.findViewById(R.id.img_OpenMenu);
            this.openMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TT_BMTDrawerActivity.this.drawerLayout.isDrawerOpen(8388611)) {
                        TT_BMTDrawerActivity.this.drawerLayout.closeDrawer(8388611);
                    } else {
                        TT_BMTDrawerActivity.this.drawerLayout.openDrawer(8388611);
                    }

                }
            });
            // Both slide animations are loaded once here and reused on every toggle of the panel.
            final Animation slideUpAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_up);
            final Animation slideDownAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_down);
            drawerOptions = (RelativeLayout) this.findViewById(R.id.draweroption);
            // Toggles the drop-down panel 500 ms after the bounce starts: a hidden panel slides
            // down into view, a visible one slides up and hides.
            this.openMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The panel and the overlay are always switched together, so the
                            // overlay is showing exactly while the panel is open.
                            if (TT_BMTDrawerActivity.drawerOptions.getVisibility() == View.GONE) {
                                TT_BMTDrawerActivity.drawerOptions.startAnimation(slideDownAnimation);
                                TT_BMTDrawerActivity.drawerOptions.setVisibility(View.VISIBLE);
                                TT_BMTDrawerActivity.this.visibleView.setVisibility(View.VISIBLE);
                            } else {
                                TT_BMTDrawerActivity.drawerOptions.startAnimation(slideUpAnimation);
                                TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
                                TT_BMTDrawerActivity.this.visibleView.setVisibility(View.GONE);
                            }

                        }
                    }, 500L);
                }
            });
            // The tiles below share one pattern: bounce the tapped view, then open the target
            // screen 500 ms later, so the bounce plays before the screen changes.
            this.findViewById(R.id.rl_MVBitVideo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_MbitMainActivity.class));
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.rl_AppFace).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_FaceMainActivity.class));
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.rl_LyricalVideo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_LyricalMainActivity.class));
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.rl_Magical).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_MMT_EffectMainActivity.class));
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.wallpaper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_PixaMainActivityTT.class));
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.cover_grid).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_MainActivityTT.class));
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.editor_tools).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_VideoEditMainActivity.class));
                        }
                    }, 500L);
                }
            });
            // The three social rows hide the panel but turn the overlay on before leaving;
            // onResume hides the overlay again when the user comes back to this screen.
            this.findViewById(R.id.llinstgram).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this.self, v);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this.self, TT_InstaMainActivity.class));
                            TT_BMTDrawerActivity.this.visibleView.setVisibility(View.VISIBLE);
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.llfacebook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this.self, v);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this.self, TT_FaceBookMainActivity.class));
                            TT_BMTDrawerActivity.this.visibleView.setVisibility(View.VISIBLE);
                        }
                    }, 500L);
                }
            });
            this.findViewById(R.id.llwhatsapp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this.self, v);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TT_BMTDrawerActivity.drawerOptions.setVisibility(View.GONE);
                            TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this.self, TT_WM_WhatsappMainActivity.class));
                            TT_BMTDrawerActivity.this.visibleView.setVisibility(View.VISIBLE);
                        }
                    }, 500L);
                }
            });
            // toolItems is filled last, so it stays null if any earlier step in this try block
            // throws.
            this.buildToolList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the app-private folder named by the zip_directory string under getFilesDir, creating
     * it when missing. The path comes back with a trailing separator, so callers append a file
     * name directly, as the watermark checks do with the watermark_image string.
     */
    public final String getZipDirectory(Context cx) {
        String savePath = cx.getFilesDir().getAbsolutePath() + File.separator + cx.getResources().getString(R.string.zip_directory);
        File dirPath = new File(savePath);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }

        return dirPath.getAbsolutePath() + File.separator;
    }

    /**
     * Runs each time the screen comes back to the front: it closes any loading dialog left open
     * through AppUtils, hides the overlay and re-applies the system UI flags.
     */
    @Override
    public void onResume() {
        this.getApplicationContext();
        TT_BMLFWT_MyApplication.getInstance();
        double allocated = (double) Debug.getNativeHeapAllocatedSize() / 1048576.0D;
        double maxHeap = (double) Debug.getNativeHeapSize() / 1048576.0D;
        double nativeFree = (double) Debug.getNativeHeapFreeSize() / 1048576.0D;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        AppUtils.dismissLoadingDialog();
        this.visibleView.setVisibility(View.GONE);
        super.onResume();

        try {
            // 4098 is SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096) plus SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // (2): the navigation bar is hidden and reappears only briefly after a swipe from the
            // edge.
            this.getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Starts the category load when a network is reported; otherwise it shows the blocking network
     * dialog, whose Retry calls this method again, so the user moves between the two until a
     * connection is found.
     */
    public final void fetchCategories() {
        if (TT_BMLFWT_MyApplication.isNetworkAvailable(this)) {
            // Lifts all main-thread StrictMode restrictions before the task starts; the HTTP read
            // itself happens in doInBackground.
            StrictMode.ThreadPolicy someThreadPolicy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
            StrictMode.setThreadPolicy(someThreadPolicy);
            (new TT_BMTDrawerActivity.CategoryLoadTask(this, categoryUrl)).execute(new Void[0]);
        } else {
            this.showNetworkDialog();
        }

    }

    /**
     * Tries the store app through the market scheme first and falls back to the store's web page
     * when no installed activity handles that scheme.
     */
    public final void openMarketPage() {
        Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getPackageName()));
        // 1208483840 is 0x48080000: FLAG_ACTIVITY_NO_HISTORY, FLAG_ACTIVITY_MULTIPLE_TASK and
        // FLAG_ACTIVITY_NEW_DOCUMENT, so the store page opens as its own document task and leaves
        // no history entry behind.
        marketIntent.addFlags(1208483840);

        try {
            this.startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }

    }

    /**
     * Shares the app name as subject and a text holding the store link built from the package
     * name, through the system chooser; any failure is printed and otherwise ignored.
     */
    public final void shareAppText() {
        try {
            Intent e = new Intent("android.intent.action.SEND");
            e.setType("text/plain");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION.
            e.setFlags(1);
            e.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
            e.putExtra("android.intent.extra.TEXT", "Hey check out my app at: \n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName());
            this.startActivity(Intent.createChooser(e, "Share Using"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the fixed privacy-policy page in whatever app handles VIEW; unlike openMarketPage,
     * there is no second intent to fall back on.
     */
    public final void openWebsite() {
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        browserIntent.setData(Uri.parse("https://sites.example/view/app-privacy"));
        this.startActivity(browserIntent);
    }

    /**
     * Creates a fresh list of fourteen tool entries on each call, replacing any earlier list.
     */
    public final void buildToolList() {
        this.toolItems = new ArrayList();
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(1, R.drawable.frg_vid_cut, "Video Cutter"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(3, R.drawable.frg_vid_vtoa, "Video To Audio"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(13, R.drawable.frg_vid_rotate, "Rotate"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(16, R.drawable.frg_vid_reverse, "Reverse"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(6, R.drawable.frg_vid_joiner, "Joiner"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(14, R.drawable.frg_vid_mirror, "Mirror"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(5, R.drawable.frg_vid_mute, "Mute"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(4, R.drawable.frg_vid_achanger, "Audio Changer"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(11, R.drawable.frg_vid_crop, "Video Cropper"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(10, R.drawable.frg_vid_slomo, "Slow Motion"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(9, R.drawable.frg_vid_fast, "Fast Motion"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(7, R.drawable.frg_vid_vtoi, "Video To Image"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(2, R.drawable.frg_vid_compressor, "Video Compressor"));
        this.toolItems.add(new TT_BMTDrawerActivity.ToolItem(12, R.drawable.frg_vid_vtog, "Video To GIF"));
    }

    /**
     * Static wrappers called from the drawer's delayed runnables; each forwards to the matching
     * instance method on the activity it is given.
     */
    public static void rateApp(TT_BMTDrawerActivity dr) {
        dr.openMarketPage();
    }

    public static void shareApp(TT_BMTDrawerActivity dr) {
        dr.shareAppText();
    }

    public static void openPrivacyPolicy(TT_BMTDrawerActivity dr) {
        dr.openWebsite();
    }

    /**
     * Dispatches drawer row clicks by view id. Home closes the end drawer at once; every other row
     * bounces, then 500 ms later runs its action and closes the drawer, so the drawer stays open
     * while the bounce plays. Ids without a case do nothing.
     */
    @Override
    public void onClick(View view) {
        Handler hnd = new Handler();
        switch (view.getId()) {
            case R.id.llHomeDraw:
                this.drawerLayout.closeDrawer(8388613);
                break;
            case R.id.llMoreApp:
                AppUtils.startBounceAnimation(this, view);
                hnd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_BMTMoreAppActivity.class));
                        TT_BMTDrawerActivity.this.drawerLayout.closeDrawer(8388613);
                    }
                }, 500L);
                break;
            case R.id.llMyCreation:
                AppUtils.startBounceAnimation(this, view);
                hnd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TT_BMTDrawerActivity.this.startActivity(new Intent(TT_BMTDrawerActivity.this, TT_BMT_MyCreationActivity.class));
                        TT_BMTDrawerActivity.this.drawerLayout.closeDrawer(8388613);
                    }
                }, 500L);
                break;
            case R.id.llRate:
                AppUtils.startBounceAnimation(this, view);
                hnd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TT_BMTDrawerActivity.rateApp(TT_BMTDrawerActivity.this);
                        TT_BMTDrawerActivity.this.drawerLayout.closeDrawer(8388613);
                    }
                }, 500L);
                break;
            case R.id.llShare:
                AppUtils.startBounceAnimation(this, view);
                hnd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TT_BMTDrawerActivity.shareApp(TT_BMTDrawerActivity.this);
                        TT_BMTDrawerActivity.this.drawerLayout.closeDrawer(8388613);
                    }
                }, 500L);
                break;
            case R.id.llprivacy:
                AppUtils.startBounceAnimation(this, view);
                hnd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TT_BMTDrawerActivity.openPrivacyPolicy(TT_BMTDrawerActivity.this);
                        TT_BMTDrawerActivity.this.drawerLayout.closeDrawer(8388613);
                    }
                }, 500L);
        }

    }

    /**
     * Implemented in native-lib; each returns a String, which this class uses as whole URLs
     * (categoryUrl) or as prefixes (subCategoryUrl, themeUrl).
     */
    public static native String GetCoverGrid();

    public static native String GetCoverGridData();

    public static native String GetMainUrlLyrical();

    public static native String GetMainUrlFaceThumb();

    public static native String GetTrendingUrl();

    public static native String MVGetCategoryUrl();

    public static native String MVSubGetCategoryUrl();

    /**
     * Decodes the watermark drawable, scales it to exactly 100 by 100 pixels without filtering, so
     * the aspect ratio is not kept, and writes it as PNG into the zip directory. PNG is lossless,
     * so the quality of 100 has no effect. A write error is rethrown unchecked and ends in
     * onCreate's catch.
     */
    public void saveWatermarkImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark);
        bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
        File mFile = new File(this.getZipDirectory(this) + this.getString(R.string.watermark_image));

        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Same write as saveWatermarkImage but for the watermarks drawable, kept at its decoded size
     * with no scaling.
     */
    public void saveWatermarksImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermarks);
        File mFile = new File(this.getZipDirectory(this) + this.getString(R.string.watermark_images));

        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles only request code 200 from onCreate. The application object is told first, then
     * ox1.a runs again only when the first requested permission was granted; the others are not
     * checked. For example, if CAMERA was already held, the first entry is WRITE_EXTERNAL_STORAGE.
     * An empty result array, as after an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("klklklk", "permissiom12");
        if (requestCode == 200) {
            try {
                if (grantResults.length > 0) {
                    this.app.handlePermissionResult();
                    if (grantResults[0] == 0) {
                        ox1.a();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Called from CategoryLoadTask.onPostExecute once categories are shown. When offline it only
     * shows a toast, so the loader stays visible; any exception here is swallowed.
     */
    public void fetchTrendingList() {
        try {
            if (TT_BMLFWT_MyApplication.isNetworkAvailable(this)) {
                (new TT_BMTDrawerActivity.TrendingLoadTask(this)).execute(new Void[0]);
            } else {
                Toast.makeText(this, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Tag", "onSaveInstanceState Called");
    }

    /**
     * Builds a dialog that neither back nor an outside touch can close, so Retry is the only way
     * out. Retry dismisses it and calls fetchCategories, which builds a new dialog if the network
     * is still missing; networkView and networkDialog are overwritten each time.
     */
    public void showNetworkDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        this.networkView = this.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_network, null);
        dialogBuilder.setView(this.networkView);
        TextView videoName = (TextView) this.networkView.findViewById(R.id.txtVideoName);
        TextView wait = (TextView) this.networkView.findViewById(R.id.txtWait);
        TextView retry = (TextView) this.networkView.findViewById(R.id.txtRetry);
        retry.setOnClickListener((v) -> {
            AppUtils.startBounceAnimation(this, v);
            this.networkDialog.dismiss();
            this.fetchCategories();
        });
        this.networkDialog = dialogBuilder.create();
        this.networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.networkDialog.setCancelable(false);
        this.networkDialog.setCanceledOnTouchOutside(false);
        this.networkDialog.show();
    }

    public class ToolItem {
        public ToolItem(int id, int icon, String label) {
        }
    }

    /**
     * Loads the category list on a worker thread into TrendingStore.categories, sorted by
     * sequence; on the main thread it then drops entries whose name contains News, installs
     * CategoryAdapter and chains the trending fetch. Being a raw AsyncTask, params and result are
     * untyped; the result is always null and the data travels through TrendingStore.
     */
    public class CategoryLoadTask extends AsyncTask {
        public HttpURLConnection connection;
        public String categoryUrl;

        public CategoryLoadTask(Context context, String categoryUrl) {
            this.categoryUrl = categoryUrl;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] aparams) {
            try {
                // Both stored lists are set to null before the request, so a failed load leaves
                // them null instead of holding the previous data.
                TrendingStore.categories = null;
                TrendingStore.templates = null;
                StringBuilder responseData = new StringBuilder();

                try {
                    URL e = new URL(this.categoryUrl);
                    this.connection = (HttpURLConnection) e.openConnection();
                    BufferedInputStream in = new BufferedInputStream(this.connection.getInputStream());
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

                    String inputStr;
                    // readLine drops the line breaks, so the body is joined into a single line;
                    // the JSON parse does not depend on them.
                    while ((inputStr = streamReader.readLine()) != null) {
                        responseData.append(inputStr);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    this.connection.disconnect();
                }

                // An empty body after a failed request makes the JSONObject constructor throw
                // JSONException, which is printed and leaves categories null. The JSONObject is
                // turned back into text for Gson, so only a body that parses as a JSON object
                // reaches Gson.
                JSONObject jObj = new JSONObject(responseData.toString());
                TrendingStore.categories = (new Gson()).fromJson(jObj.toString(), TemplateCategoryResponse.class).getCategories();
                // Sorts ascending by cateSequence, for example sequences 3, 1, 2 become 1, 2, 3;
                // Long.compare avoids the overflow a subtraction-based comparator could hit.
                Collections.sort(TrendingStore.categories, new Comparator<CategoryItem>() {
                    @Override
                    public int compare(CategoryItem fr, CategoryItem fr1) {
                        return Long.compare((long) fr.getCateSequence(), (long) fr1.getCateSequence());
                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread. If categories is null after a failed load, the first size()
         * call throws and the empty catch ends the method, so no adapter is set and the trending
         * fetch never starts.
         */
        @Override
        public void onPostExecute(Object result) {
            try {
                int i;
                for (i = 0; i < TrendingStore.categories.size(); ++i) {
                    // contains is case-sensitive: a name with News anywhere in it is dropped,
                    // while one with lower-case news is kept.
                    if (TrendingStore.categories.get(i).getName().contains("News")) {
                        TrendingStore.categories.remove(i);
                        // the next entry moved into this index, so check it again
                        i--;
                    }
                }

                TT_BMTDrawerActivity.categoryAdapter = TT_BMTDrawerActivity.this.new CategoryAdapter(TrendingStore.categories);
                TT_BMTDrawerActivity.this.categoryList.setAdapter(TT_BMTDrawerActivity.categoryAdapter);
                TT_BMTDrawerActivity.this.fetchTrendingList();
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Fetches template data for the trending grid: the sub-category URL with the suffix 24 is
     * read, its data list goes into TrendingStore.templates sorted so items flagged new come
     * first, and onPostExecute shows it in a two-column grid and hides the loader.
     */
    public class TrendingLoadTask extends AsyncTask {
        public HttpURLConnection connection;

        public TrendingLoadTask(Context context) {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] aparams) {
            try {
                StringBuilder responseData = new StringBuilder();

                String inputStr;
                try {
                    URL e = new URL(TT_BMTDrawerActivity.subCategoryUrl + "24");
                    this.connection = (HttpURLConnection) e.openConnection();
                    BufferedInputStream in = new BufferedInputStream(this.connection.getInputStream());
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

                    while ((inputStr = streamReader.readLine()) != null) {
                        responseData.append(inputStr);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    this.connection.disconnect();
                }

                // All five section lists are replaced with new empty lists before parsing; nothing
                // in this class fills them afterwards.
                TrendingStore.firstSectionList = new ArrayList();
                TrendingStore.secondSectionList = new ArrayList();
                TrendingStore.thirdSectionList = new ArrayList();
                TrendingStore.fourthSectionList = new ArrayList();
                TrendingStore.fifthSectionList = new ArrayList();
                TrendingStore.firstSectionList.clear();
                TrendingStore.secondSectionList.clear();
                TrendingStore.thirdSectionList.clear();
                TrendingStore.fourthSectionList.clear();
                TrendingStore.fifthSectionList.clear();
                JSONObject jObj = new JSONObject(responseData.toString());
                TrendingStore.templates = (new Gson()).fromJson(jObj.toString(), TemplateDataResponse.class).getData();
                // Orders by the isNew string in descending, case-insensitive order, so 1 sorts
                // before 0. Collections.sort is stable, so items with equal flags keep the
                // server's order.
                Collections.sort(TrendingStore.templates, new Comparator<TemplateItem>() {
                    @Override
                    public int compare(TemplateItem fr, TemplateItem fr1) {
                        String inew_1 = fr.getIsNew().toString();
                        String inew_2 = fr1.getIsNew().toString();
                        return inew_2.compareToIgnoreCase(inew_1);
                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        TT_BMTDrawerActivity.this.loader.setVisibility(View.GONE);
                    }
                });
            }

            return null;
        }

        /**
         * Builds a fresh adapter over TrendingStore.templates; StaggeredGridLayoutManager(2, 1)
         * means two columns scrolling vertically. The loader is hidden on both the success and the
         * failure path.
         */
        @Override
        public void onPostExecute(Object result) {
            try {
                TT_BMTDrawerActivity.trendingAdapter = TT_BMTDrawerActivity.this.new TrendingAdapter(TrendingStore.templates);
                int ex = 2;
                TT_BMTDrawerActivity.this.trendingList.setLayoutManager(new StaggeredGridLayoutManager(ex, 1));
                TT_BMTDrawerActivity.this.trendingList.setHasFixedSize(true);
                TT_BMTDrawerActivity.this.trendingList.addItemDecoration(new SpacingItemDecoration((int) TT_BMTDrawerActivity.this.getResources().getDimension(R.dimen.item_margin_list)));
                TT_BMTDrawerActivity.this.trendingList.setAdapter(TT_BMTDrawerActivity.trendingAdapter);
                TT_BMTDrawerActivity.this.loader.setVisibility(View.GONE);
            } catch (Exception error) {
                TT_BMTDrawerActivity.this.loader.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds each TemplateItem to a card with title, thumbnail and new/hot badges. A tap copies the
     * item's download details into the application object and opens the preview screen with an
     * intent that carries no extras, so the preview takes its input from the application object.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<TemplateItem> items;
        public TT_BMLFWT_MyApplication app;
        public int selectedIndex;
        public String currentPath;

        public TrendingAdapter(List<TemplateItem> listModels) {
            this.items = listModels;
            this.app = TT_BMLFWT_MyApplication.instance;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = (LayoutInflater) TT_BMTDrawerActivity.this.getSystemService("layout_inflater");
            View v = li.inflate(R.layout.tt_mbitt_magic_item_list, parent, false);
            return new TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) {
                final TemplateItem item = (TemplateItem) this.items.get(position);
                // A badge shows only for the exact string 1; any other value, including 0, hides
                // it, which also resets recycled rows.
                if (item.getIsNew() != "" && item.getIsNew().equals("1")) {
                    ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).isNew.setVisibility(View.VISIBLE);
                } else {
                    ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).isNew.setVisibility(View.GONE);
                }

                if (item.getIsHot() != "" && item.getIsHot().equals("1")) {
                    ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).isHot.setVisibility(View.VISIBLE);
                } else {
                    ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).isHot.setVisibility(View.GONE);
                }

                ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).name.setText(item.getTitle());
                ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).thumb.setClipToOutline(true);
                ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).frame.setClipToOutline(true);
                ((RequestBuilder) com.bumptech.glide.Glide.with(TT_BMTDrawerActivity.this).load(item.getThumbUrl()).placeholder(R.drawable.bg_rect_blackwhite)).into(((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).thumb);
                // The save folder comes from AppUtils.newCategoryDir, which a category tap sets.
                // It is read again on every bind, so currentPath holds the folder current at the
                // latest bind, and any later tap passes that value on as the base directory.
                this.currentPath = AppUtils.newCategoryDir.getAbsolutePath().toString();
                File wsDir = new File(this.currentPath);
                if (!wsDir.exists()) {
                    wsDir.mkdirs();
                }

                ((TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) holder).thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable uses the position and item captured when this row
                                // was bound, and checks the network again at the moment it runs,
                                // 500 ms after the tap.
                                if (TT_BMLFWT_MyApplication.isNetworkAvailable(TT_BMTDrawerActivity.this)) {
                                    AppUtils.selectedPosition = 1;
                                    TrendingAdapter.this.selectedIndex = position;
                                    TT_BMLFWT_MyApplication.baseDirectory = TT_BMTDrawerActivity.TrendingAdapter.this.currentPath;
                                    TrendingAdapter.this.app.setCategoryName(AppUtils.newFilterCategory);
                                    TrendingAdapter.this.app.setVideoUrl(item.getVideoUrl());
                                    TrendingAdapter.this.app.setZipUrl(item.getZipUrl());
                                    TrendingAdapter.this.app.setZipName(item.getZip());
                                    TrendingAdapter.this.app.setSourceType(1);
                                    // An empty or missing size maps to 0.
                                    if (item.getVideoSize() != null && !item.getVideoSize().equals("") && item.getVideoSize().length() != 0 && !TextUtils.isEmpty(item.getVideoSize())) {
                                        TrendingAdapter.this.app.setVideoSize(Integer.parseInt(item.getVideoSize()));
                                    } else {
                                        TrendingAdapter.this.app.setVideoSize(0);
                                    }

                                    if (item.getZipSize() != null && !item.getZipSize().equals("") && item.getZipSize().length() != 0 && !TextUtils.isEmpty(item.getZipSize())) {
                                        TrendingAdapter.this.app.setZipSize(Integer.parseInt(item.getZipSize()));
                                    } else {
                                        TrendingAdapter.this.app.setZipSize(0);
                                    }

                                    TrendingAdapter.this.app.setTitle(item.getTitle());
                                    Intent tabIntent = new Intent(TT_BMTDrawerActivity.this, TT_BMT_PreviewActivity.class);
                                    TT_BMTDrawerActivity.this.startActivity(tabIntent);
                                } else {
                                    Toast.makeText(TT_BMTDrawerActivity.this, "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, 500L);
                    }
                });
            }

        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Looks up the row's views once per inflated row, so rebinding a recycled row does not
         * search the view tree again.
         */
        public class TrendingViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView thumb;
            public TextView isNew;
            public TextView isHot;
            public FrameLayout frame;

            public TrendingViewHolder(View itemView) {
                super(itemView);
                this.thumb = (ImageView) itemView.findViewById(R.id.imgThumb);
                this.name = (TextView) itemView.findViewById(R.id.txtName);
                this.isNew = (TextView) this.itemView.findViewById(R.id.txtNew);
                this.isHot = (TextView) this.itemView.findViewById(R.id.txtHot);
                this.frame = (FrameLayout) this.itemView.findViewById(R.id.mainframe);
            }
        }
    }

    /**
     * Shows categories as tiles with a cycling background from AppUtils.tabIcons; selectedPosition
     * marks the highlighted tile and starts at the first one. A tap records the chosen category in
     * AppUtils and TT_MbitMainActivity statics and opens the theme list.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int selectedPosition = 0;
        public List<CategoryItem> categories;

        public CategoryAdapter(List<CategoryItem> categories) {
            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = (LayoutInflater) TT_BMTDrawerActivity.this.getSystemService("layout_inflater");
            View v = li.inflate(R.layout.tt_mbitt_magic_item_cateogry, parent, false);
            return new TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // An exception while binding one row is printed and leaves that row partly bound
            // instead of stopping the list.
            try {
                if (holder instanceof TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) {
                    int bg;
                    // Picks a background by cycling through tabIcons: with 5 icons, position 7
                    // uses index 2. Below the array length both branches give the same index; an
                    // empty array makes the modulo throw, which the outer catch prints.
                    if (AppUtils.tabIcons.length > position) {
                        bg = position;
                    } else {
                        bg = position % AppUtils.tabIcons.length;
                    }

                    final CategoryItem item = (CategoryItem) this.categories.get(position);
                    // Upper-cases only the first letter, so birthday becomes Birthday; an empty
                    // name throws StringIndexOutOfBoundsException, caught below, leaving that row
                    // without title or image.
                    String name = item.getName().toUpperCase().charAt(0) + item.getName().substring(1, item.getName().length());
                    ((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).title.setText(name);
                    com.bumptech.glide.Glide.with(TT_BMTDrawerActivity.this).load(item.getImageUrl()).into(((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).image);
                    ((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).background.setBackgroundResource(AppUtils.tabIcons[bg]);
                    // Selected and unselected tiles differ only in their background drawable; both
                    // branches use white text.
                    if (this.selectedPosition == position) {
                        ((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).title.setBackgroundResource(R.drawable.round_gradient_box);
                        ((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).title.setTextColor(TT_BMTDrawerActivity.this.self.getResources().getColor(R.color.white));
                    } else {
                        ((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).title.setBackgroundResource(R.drawable.round_gradient_box1);
                        ((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).title.setTextColor(TT_BMTDrawerActivity.this.self.getResources().getColor(R.color.white));
                    }

                    ((TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // notifyDataSetChanged rebinds every tile, so the highlight moves to
                            // the tapped tile right away, before the delayed navigation runs.
                            TT_BMTDrawerActivity.CategoryAdapter.this.selectedPosition = position;
                            TT_BMTDrawerActivity.CategoryAdapter.this.notifyDataSetChanged();
                            AppUtils.startBounceAnimation(TT_BMTDrawerActivity.this, view);
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AdHelper.isNetworkConnected(TT_BMTDrawerActivity.this)) {
                                        Toast.makeText(TT_BMTDrawerActivity.this, "Please Connect to internet", Toast.LENGTH_SHORT).show();
                                    } else {
                                        AppUtils.newFilterCategory = item.getName();
                                        // Makes sure MagiclyParticleVideo/.tempZIP exists at the
                                        // root of external storage, creating each level in turn
                                        // when missing.
                                        Object file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                                        file = new File((File) file, "MagiclyParticleVideo");
                                        if (!((File) file).exists()) {
                                            ((File) file).mkdir();
                                            ((File) file).mkdirs();
                                        }

                                        file = new File((File) file, ".tempZIP");
                                        if (!((File) file).exists()) {
                                            ((File) file).mkdir();
                                            ((File) file).mkdirs();
                                        }

                                        // The folder name comes from categoryNames by position,
                                        // which getItemCount keeps in range. The folder is only
                                        // recorded here; TrendingAdapter creates it with mkdirs on
                                        // its next bind.
                                        String catName = TT_BMTDrawerActivity.categoryNames[position];
                                        AppUtils.newCategoryDir = new File((File) file, catName);
                                        TT_MbitMainActivity.categoryName = item.getName();
                                        // themeUrl is the native trending prefix followed by the
                                        // 1-based position, so position 0 gives the prefix plus 1.
                                        TT_MbitMainActivity.themeUrl = TT_BMTDrawerActivity.GetTrendingUrl() + (position + 1);
                                        Intent intent = new Intent(TT_BMTDrawerActivity.this, TT_mbitMVTheme2Activity.class);
                                        intent.putExtra("sort_by", item.getSortBy());
                                        intent.putExtra("name", item.getName());
                                        intent.putExtra("cat_id", String.valueOf(item.getId()));
                                        TT_BMTDrawerActivity.this.startActivity(intent);
                                    }

                                }
                            }, 500L);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getItemCount() {
            // Shows at most as many categories as categoryNames has entries, 27, so the name
            // lookup on tap stays in range; for example 30 categories from the server show as 27
            // tiles.
            return Math.min(this.categories.size(), TT_BMTDrawerActivity.categoryNames.length);
        }

        /**
         * Holds the tile's background, icon and title views found once in the inflated row.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView background;
            public ImageView image;
            public TextView title;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.imgCategory);
                this.background = (ImageView) itemView.findViewById(R.id.imgCatBg);
                ImageView imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
                this.title = (TextView) itemView.findViewById(R.id.txtCategory);
                TextView txtNew = (TextView) this.itemView.findViewById(R.id.txtNew);
            }
        }
    }
}
