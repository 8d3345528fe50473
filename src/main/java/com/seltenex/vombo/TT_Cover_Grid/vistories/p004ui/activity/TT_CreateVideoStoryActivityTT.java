/*
 * Runs the story editor screen. It sizes a 9:16 card once the container is measured, loads the
 * template named in the launching intent into the static templateView, and connects the editor
 * panels (image, text, background, music) to it through inner listener classes. The panels are
 * shown one at a time and closed again by a tap on the container, a resume after a stop, or a
 * cancelled image picker. The text style, image and local audio pickers report back through
 * onActivityResult under request codes 1001, 100 and 1002, and storage permission is asked with
 * 1003 for music and 1000 for saving. Saving goes through a confirm dialog and checkAndSave, which
 * calls resetPlayback only when SelectionCounter.count equals the number of image slots in the
 * template.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditBackgroundView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditMainView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditMusicView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditTextView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.Music.TT_CustomeMusicView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TT_EditImageView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TemplateView;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import app.magic.media.AudioPlayer;
import app.story.editor.state.SelectionCounter;
import app.animation.AnimationKind;
import app.animation.ConfirmDialog;
import app.animation.ActivityConfig;
import app.animation.PermissionCompat;
import app.story.core.ui.common.TextStyleProvider;
import app.view.image.PhotoPreviewView;
import ui.fullscreen.FullscreenActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class TT_CreateVideoStoryActivityTT extends FullscreenActivity {
    /**
     * Filled by ImageLayoutRunnable with the template's image slots. It is static, so it outlives
     * this instance, and editImage checks it for null or empty before opening the image editor.
     */
    public static ArrayList<PhotoPreviewView> selectedImages = null;
    /**
     * Static so the static reloadTemplate can reach it; it refers to whichever instance ran
     * initViews last.
     */
    public static TemplateView templateView;
    public CardView cardView;
    public ImageView imageReturn;
    public ImageView backButton;
    public ImageView saveButton;
    public int containerWidth;
    public int containerHeight;
    /**
     * Static for the same reason as templateView; reloadTemplate and onBackPressed hide it.
     */
    public static TT_CustomeMusicView customMusicView;
    public RelativeLayout container;
    public RelativeLayout.LayoutParams layoutParams;
    public TT_EditImageView editImageView;
    public EditMainView mainEditView;
    public EditBackgroundView backgroundEditView;
    public EditTextView textEditView;
    public EditMusicView musicEditView;
    public Dialog loadingDialog;
    public ConfirmDialog saveDialog;
    public ConfirmDialog backDialog;
    /**
     * Template id taken from the "template_select" extra and passed unchanged to loadTemplate.
     */
    public String templateSelect;
    /**
     * Set true in onStop and cleared by onActivityResult, so onResume closes the editors and
     * restarts playback only when the screen returns from something other than one of its own
     * pickers.
     */
    public boolean reloadOnResume;
    /**
     * The image slot tapped in onImageSelected; the file picked under request 100 is shown in this
     * view.
     */
    public PhotoPreviewView pendingImageView;
    public LinearLayout bannerLayout;

    public View.OnClickListener clickListener = new ClickListener();

    public EditMusicView.MusicSelectListener musicListener = new MusicListener();
    public EditMainView.MainEditClickListener mainEditListener = new MainEditListener();
    public TemplateView.TemplateListener templateListener = new TemplateCallbacks();
    public EditBackgroundView.ColorSelectListener backgroundListener = new BackgroundListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_create_video_story);

        AdHelper.showInterstitial();

        bannerLayout = findViewById(R.id.llBanner);

        AdHelper.loadAdaptiveBanner(this, bannerLayout);

        templateSelect = getIntent().getStringExtra("template_select");
        // No slot of the new template has a picture yet.
        SelectionCounter.count = 0;

        initViews();

        // Posted so the runnable runs after the container has been laid out. Before layout its
        // height reads 0, and the card would come out at -150 by -84.
        container.post(new ImageLayoutRunnable());
    }

    public final void initViews() {
        createBackDialog();
        createSaveDialog();

        try {
            // Full-screen transparent loading dialog that onReset shows and ExportFinishedTask
            // dismisses; its own layout holds a banner container.
            loadingDialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.tt_story, null);
            loadingDialog.setContentView(view);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT for both sides, and clearing flag 2 (FLAG_DIM_BEHIND) stops the
            // screen behind from dimming.
            loadingDialog.getWindow().setLayout(-1, -1);
            loadingDialog.getWindow().clearFlags(2);
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and up, FLAG_LAYOUT_NO_LIMITS (512) and cutout mode 1 (short edges)
                // let the dialog draw into the display cutout area.
                loadingDialog.getWindow().setFlags(512, 512);
                loadingDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }

            try {
                // 4098 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) plus SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // (4096); a failure here is only logged.
                loadingDialog.getWindow().getDecorView().setSystemUiVisibility(4098);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            ox1.a(this, (LinearLayout) view.findViewById(R.id.llBanner));

        } catch (Exception ex4) {
            ex4.printStackTrace();
        }

        backButton = findViewById(R.id.iv_back);
        saveButton = findViewById(R.id.actionSave);
        container = findViewById(R.id.container);
        cardView = findViewById(R.id.cardView);
        templateView = findViewById(R.id.templateView);
        editImageView = findViewById(R.id.editImageView);
        mainEditView = findViewById(R.id.mainEditView);
        backgroundEditView = findViewById(R.id.editBackgroundView);
        textEditView = findViewById(R.id.editTextView);
        musicEditView = findViewById(R.id.editMusicView);
        imageReturn = findViewById(R.id.imagereturn);
        customMusicView = findViewById(R.id.custommusicview);
        // The card's existing params object is kept, and ImageLayoutRunnable later resizes it in
        // place.
        layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();

        backgroundEditView.setOnColorBackgroundSelectListener(backgroundListener);
        templateView.setOnTemplateListener(templateListener);
        mainEditView.setOnMainEditClickListener(mainEditListener);
        musicEditView.setOnEditMusicViewListener(musicListener);
        musicEditView.setMusicEventListener(new MusicEventListenerImpl());
        textEditView.setTemplateView(templateView);
        textEditView.setOnEditTextViewListener(new TextEditListener());
        editImageView.setTemplateView(templateView);

        saveButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        container.setOnClickListener(clickListener);

        backgroundEditView.setColorSelectedView(mainEditView.getColorSelectedView());

    }

    public class TextEditListener implements EditTextView.OnEditTextViewListener {

        /**
         * The text input dialog closed: the keyboard goes away and full screen comes back.
         */
        public void onToggleKeyboard() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            hideSystemUi();
        }
    }

    /**
     * Handles the main editor bar. Every action except editMusic stops the template animation
     * before it changes panels.
     */
    public class MainEditListener implements EditMainView.MainEditClickListener {

        /**
         * Opens the text style picker; the chosen style comes back as request 1001.
         */
        public void selectTextStyle() {
            templateView.stopAnimations();
            startActivityForResult(new Intent(TT_CreateVideoStoryActivityTT.this, TT_SelectTextStyleActivityTT.class), 1001);
        }

        /**
         * Shows the image editor strip for the template's image slots.
         */
        public void editImage() {
            // selectedImages is filled only after ImageLayoutRunnable has run, so a tap that comes
            // before layout also ends up here.
            if (selectedImages == null || selectedImages.isEmpty()) {
                Toast.makeText(TT_CreateVideoStoryActivityTT.this, "This template has no image", Toast.LENGTH_SHORT).show();
                return;
            }
            templateView.stopAnimations();
            textEditView.setVisibility(View.GONE);
            backgroundEditView.setVisibility(View.GONE);
            musicEditView.setVisibility(View.GONE);
            customMusicView.setVisibility(View.GONE);
            editImageView.setVisibility(View.VISIBLE);
            editImageView.reset();
            editImageView.updateImages();
        }

        /**
         * Opens the custom music panel over the background editor. Unlike the other actions, it
         * leaves playback running.
         */
        public void editMusic() throws IOException {
            Log.e("jncsajckasncakjnca", "mo7358b");
            customMusicView.setVisibility(View.VISIBLE);
            backgroundEditView.setVisibility(View.GONE);
        }

        public void editBackground() {
            templateView.stopAnimations();
            // Works as a toggle: a second tap hides the background editor again.
            backgroundEditView.setVisibility(backgroundEditView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    public class MusicListener implements EditMusicView.MusicSelectListener {
        public void onMusicPickRequested() {
            // Opens the audio picker at once below Android 6, or when read storage is not denied.
            // Otherwise it asks for read and write storage under 1003, and
            // onRequestPermissionsResult opens the picker only if every permission is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                openAudioPicker();
                return;
            }
            PermissionCompat.requestPermissions(TT_CreateVideoStoryActivityTT.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
        }

        /**
         * Hands the chosen file straight to the template; any IOException from setMusic goes back
         * to the caller.
         */
        public void onMusicSelected(String fileUrl, int musicVolume, boolean isAssetSelected) throws IOException {
            templateView.setMusic(fileUrl, musicVolume, isAssetSelected);
        }

        public void onPreviewStopped() {
            templateView.stopAnimations();
        }
    }

    /**
     * Callbacks from the template view: a reset, a tap on an image slot, a text edit request, and
     * the end of an export.
     */
    public class TemplateCallbacks implements TemplateView.TemplateListener {
        public TT_CreateVideoStoryActivityTT activity = TT_CreateVideoStoryActivityTT.this;

        /**
         * Hides the banner and the four editor panels, leaving customMusicView as it is, and shows
         * the loading dialog that ExportFinishedTask later dismisses.
         */
        public void onReset() {
            if (bannerLayout != null) {
                bannerLayout.setVisibility(View.GONE);
            }
            musicEditView.setVisibility(View.GONE);
            editImageView.setVisibility(View.GONE);
            textEditView.setVisibility(View.GONE);
            backgroundEditView.setVisibility(View.GONE);

            loadingDialog.show();
        }

        public void onImageSelected(PhotoPreviewView photoPreviewView) {
            Log.d("mojjoimageview", "call mojjoimageview");
            templateView.stopAnimations();
            // Stored so that the result for request 100 knows which slot gets the picked image.
            pendingImageView = photoPreviewView;

            Log.d("mojjoimageview", "123 call mojjoimageview");

            openImagePicker();
        }

        public void onEditTextRequested() {
            Log.d("DDDD", "mo7342d : Select Text Edit");

            textEditView.showTextInput();
        }

        /**
         * Runs when an export ends. It closes the loading dialog if it is showing, opens the share
         * screen with the file path as EXTRA_TEXT, and finishes this activity, so pressing back on
         * the share screen does not return to the editor.
         */
        public class ExportFinishedTask implements Runnable {
            public final String shareText;

            public ExportFinishedTask(String fileUrl) {
                this.shareText = fileUrl;
            }

            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    Log.e("dailogdismiss", "run");
                }

                Intent intent = new Intent(TT_CreateVideoStoryActivityTT.this, TT_BMT_ActivityShare.class);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(intent);

                finish();
            }
        }
    }

    public class BackgroundListener implements EditBackgroundView.ColorSelectListener {

    }

    /**
     * Told by the music start-time bar: playback pauses while the bar is dragged.
     */
    public class MusicEventListenerImpl implements EditMusicView.MusicEventListener {
        public TT_CreateVideoStoryActivityTT activity = TT_CreateVideoStoryActivityTT.this;

        public void onSeekStart() {
            templateView.stopAnimations();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, so the onResume that follows a picker leaves the open editor
        // and playback as they are.
        reloadOnResume = false;
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1001) {
                // valueOf throws IllegalArgumentException for a name that AnimationKind does not
                // have, and NullPointerException when the extra is missing.
                AnimationKind kind = AnimationKind.valueOf(data.getStringExtra("text_style_select"));
                templateView.addTextItem(TextStyleProvider.getInstance().createTextItem(kind));
            } else if (requestCode == 100) {
                Log.e("mojjoimageview222222", "0222222");

                ArrayList<e.o.a.j.c_2> images = data.getParcelableArrayListExtra("ImagePickerImages");
                // Only the first picked image is used. Its path field d is shown in
                // pendingImageView, and the same file is loaded with Glide into imageReturn.
                if (images.size() > 0) {
                    Log.e("mojjoimageview", "setimage" + images.get(0).d);
                    Log.e("mojjoimageview_cheqsize", "setimageggggggg" + images.size());
                    String path = images.get(0).d;
                    File uri = new File(images.get(0).d);
                    pendingImageView.showImagePreview(images.get(0).d, uri, this);
                    com.bumptech.glide.Glide.with(this).asDrawable().load(uri).into(imageReturn);

                    // Reopens the image editor as the only visible panel and refreshes its strip,
                    // so the new picture appears there.
                    textEditView.setVisibility(View.GONE);
                    backgroundEditView.setVisibility(View.GONE);
                    musicEditView.setVisibility(View.GONE);
                    editImageView.setVisibility(View.VISIBLE);

                    editImageView.updateImages();
                }
            } else if (requestCode == 1002) {

                String audio_local_name = data.getStringExtra("audio_local_name");
                String audio_local_selected = data.getStringExtra("audio_local_selected");
                long audio_local_duration = data.getLongExtra("audio_local_duration", 0);
                String audio_local_duration_convert = data.getStringExtra("audio_local_duration_convert");

                // The picked file is shown in the music editor and set on the template with volume
                // 0 and false as the last flag; an IOException from that call is only logged.
                musicEditView.setLocalMusic(audio_local_selected, audio_local_name, audio_local_duration, audio_local_duration_convert);

                try {
                    templateView.setMusic(audio_local_selected, 0, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A cancelled or empty result: for the image picker it hides the image editor and
            // restarts playback, and for the audio picker it calls applyLocalMusic.
            if (requestCode == 100) {
                Log.e("mojjoimageview222222", " reqvest 10000");
                editImageView.setVisibility(View.GONE);
                templateView.startPlayback();
            } else if (requestCode == 1002) {
                try {
                    musicEditView.applyLocalMusic();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sizes the card to the measured container, loads the template at that size and collects the
     * template's image slots.
     */
    public class ImageLayoutRunnable implements Runnable {
        @Override
        public void run() {
            containerWidth = container.getWidth();
            containerHeight = container.getHeight();

            // Fit a 9:16 card into the container, keeping both sides even
            int height = containerHeight - 150;
            // Example with a 1920 px container: height 1770, width 1770*9/16 = 995 by integer
            // division, evened to 994; 1770 is already even. Width is taken from the height before
            // it is evened, so a 1921 container gives 1771, width 996 and height 1770.
            int width = height * 9 / 16;

            if (height % 2 != 0) {
                height--;
            }

            if (width % 2 != 0) {
                width--;
            }

            layoutParams.height = height;
            layoutParams.width = width;

            // requestLayout applies the new size on the next layout pass; loadTemplate gets the
            // numbers directly and does not wait for that pass.
            cardView.requestLayout();

            try {
                // A JSONException while loading is only logged, and the slot list below is still
                // built from whatever views the template holds.
                templateView.loadTemplate(templateSelect, layoutParams.width, layoutParams.height, true, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            selectedImages = new ArrayList<>();

            ArrayList<app.ui.base.TemplateView> views = templateView.getViews();
            Log.e("mojjoimageview_cheqsize", "views2 == " + views.size());
            selectedImages.clear();

            // Keeps only the PhotoPreviewView items, in template order; this is the list editImage
            // checks.
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i) instanceof PhotoPreviewView) {
                    selectedImages.add((PhotoPreviewView) views.get(i));
                }
            }

            Log.e("mojjoimageview_cheqsize", "tempArray == " + selectedImages.size());
        }
    }

    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A tap on the empty container closes every editor and restarts playback.
            if (view == backButton) {
                onBackPressed();
            } else if (view == saveButton) {
                saveDialog.show();
            } else if (view == container) {
                hideEditors();
            }
        }
    }

    /**
     * Save confirmation: a yes runs checkAndSave, and closing the dialog for any reason calls
     * hideSystemUi again.
     */
    public final void createSaveDialog() {
        saveDialog = new ConfirmDialog(this);
        saveDialog.messageView.setText(getString(R.string.are_you_sure_you_want_to_save));
        saveDialog.setOnDismissListener(new SaveDismissListener());
        saveDialog.setListener(new SaveDialogCallback());
    }

    public class SaveDialogCallback implements ConfirmDialog.ConfirmListener {

        @Override
        public void onConfirm() {
            checkAndSave();
        }

        @Override
        public void onCancel() {

        }
    }

    public class SaveDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            hideSystemUi();
        }
    }

    /**
     * Exit confirmation: a yes clears the slot counter, releases the template player and the
     * shared audio player, and finishes the activity.
     */
    public final void createBackDialog() {
        backDialog = new ConfirmDialog(this);
        backDialog.messageView.setText(getString(R.string.go_back_without_saving));
        backDialog.setOnDismissListener(new BackDismissListener());
        backDialog.setListener(new BackDialogCallback());
    }

    public class BackDialogCallback implements ConfirmDialog.ConfirmListener {

        @Override
        public void onConfirm() {
            // Reset so that the next editor starts counting from zero, as onCreate also does.
            SelectionCounter.count = 0;
            templateView.releasePlayer();
            finish();
            // Taken from the music view's static field, which may be null; hence the check.
            AudioPlayer audioPlayer = TT_CustomeMusicView.audioPlayer;
            if (audioPlayer != null) {
                audioPlayer.release();
            }
        }

        @Override
        public void onCancel() {

        }
    }

    public class BackDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            hideSystemUi();
        }
    }

    /**
     * Builds the image picker configuration and starts the picker for request 100;
     * onActivityResult receives the result.
     */
    public final void openImagePicker() {

        ActivityConfig tempLaunch = new ActivityConfig(TT_CreateVideoStoryActivityTT.this);

        tempLaunch.config.c = "#000000";
        tempLaunch.config.d = "#FFFFFF";
        tempLaunch.config.e_4 = "#FFFFFF";
        tempLaunch.config.f = "#4CAF50";
        tempLaunch.config.g = "#212121";
        tempLaunch.config.b(false);
        tempLaunch.config.e(false);
        tempLaunch.config.c(true);
        tempLaunch.config.f(false);
        tempLaunch.config.b("Albums");
        tempLaunch.config.c("Galleries");
        tempLaunch.config.a("Done");
        tempLaunch.config.d("You have reached selection limit");
        tempLaunch.config.a(1);
        tempLaunch.config.a(e.o.a.j.d_2.d);
        tempLaunch.config.a(true);
        tempLaunch.config.b(100);
        tempLaunch.config.d(true);

        Log.e("creatvideostory", "start");

        Intent intent;
        if (!tempLaunch.config.d()) {
            Log.e("parceble_d65", "parceble_d65");
            intent = new Intent(tempLaunch.activity, ImagePickerActivity.class);
            // The whole config object travels to the picker in the "ImagePickerConfig" extra.
            intent.putExtra("ImagePickerConfig", tempLaunch.config);
        } else {
            Log.e("ImagePickerConfig", "--cameraactivity opan");

            intent = null;
        }

        tempLaunch.config.b(100);
        if (tempLaunch.config.d()) {
            tempLaunch.activity.overridePendingTransition(0, 0);
        }
        tempLaunch.activity.startActivityForResult(intent, 100);

    }

    /**
     * Static, so it acts on the static views of the last editor created. It hides the custom music
     * panel and sets the music at TT_BMTDrawerActivity.cacheDirPath with volume 0 and true as the
     * last argument, the flag that onMusicSelected passes as isAssetSelected.
     */
    public static void reloadTemplate() throws IOException {
        Log.e("asddsadasdasd","asddsadasdasd");

        TT_CreateVideoStoryActivityTT tT_createVideoStoryActivity = new TT_CreateVideoStoryActivityTT();
        customMusicView.setVisibility(View.GONE);
        Log.e("asddsadasdasdvvvv",""+ TT_BMTDrawerActivity.cacheDirPath);
        templateView.setMusic(TT_BMTDrawerActivity.cacheDirPath, 0, true);
    }

    /**
     * Returns false at the first denied entry; an empty array returns true.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag comes from onStop and is cleared first, so hideEditors runs once for each
        // return.
        if (reloadOnResume) {
            reloadOnResume = false;
            hideEditors();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The shared player is released on every pause, and onDestroy repeats the same null check
        // and release.
        AudioPlayer audioPlayer = TT_CustomeMusicView.audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AudioPlayer audioPlayer = TT_CustomeMusicView.audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the custom music panel; the exit confirmation appears only when that
        // panel is hidden.
        if (customMusicView.getVisibility() == View.VISIBLE) {
            customMusicView.setVisibility(View.GONE);
        } else {
            backDialog.show();
        }
    }

    /**
     * Closes the four editor panels, leaving customMusicView as it is, and restarts template
     * playback.
     */
    public final void hideEditors() {
        textEditView.setVisibility(View.GONE);
        backgroundEditView.setVisibility(View.GONE);
        editImageView.setVisibility(View.GONE);
        musicEditView.setVisibility(View.GONE);

        templateView.startPlayback();

    }

    @Override
    public void onStop() {
        super.onStop();

        // Tells onResume to close the editors; onActivityResult clears the flag again when the
        // stop was caused by a picker.
        reloadOnResume = true;
        templateView.stopAnimations();
    }


    public final void checkAndSave() {
        ArrayList<app.ui.base.TemplateView> views = new ArrayList<>();
        ArrayList<PhotoPreviewView> tempArrayList = new ArrayList<>();

        // The empty list created above is replaced by the template's own list.
        views = templateView.getViews();

        Log.e("mojjoimageview_cheq", "size------" + views.size());
        tempArrayList.clear();
        // Counts the image slots the same way ImageLayoutRunnable does.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof PhotoPreviewView) {
                tempArrayList.add((PhotoPreviewView) views.get(i));
            }
        }

        Log.e("mojjoimageview_cheqsize", "size222------" + tempArrayList.size());
        Log.e("mojjoimageview_cheqsize", "intt------" + SelectionCounter.count);

        // On Android 6 and up without read storage, this call only asks for read and write storage
        // under 1000 and does not reach the slot check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] strArr = new String[2];
            strArr[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            strArr[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            PermissionCompat.requestPermissions(this, strArr, 1000);
        }
        // Saving needs an image picked for every image slot of the template
        else if (SelectionCounter.count == (tempArrayList.size()))
        {
            // Example: with 3 image slots and a count of 3, resetPlayback runs; with a count of 2,
            // the toast appears instead.
            templateView.resetPlayback();
        } else {
            Toast.makeText(this, "Please Select All Image", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the music request 1003 is handled here, and only when every permission is granted.
        if (requestCode == 1003 && allGranted(grantResults)) {
            openAudioPicker();
        }
    }

    /**
     * The picked file comes back as request 1002 in onActivityResult.
     */
    public final void openAudioPicker() {
        startActivityForResult(new Intent(this, TT_SelectAudioFromLocalActivityTT.class), 1002);
    }
}
