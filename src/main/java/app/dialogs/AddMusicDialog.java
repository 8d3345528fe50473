/*
 * Shows a song preview dialog that keeps a cached copy of the track under rootDir/mp3 and plays it
 * through the shared AudioPlayer. When no cached copy exists, DownloadTask fetches it in the
 * background and writes it there. onCreateDialog either plays the cached file at once or starts
 * DownloadTask; the task shows percent progress in the dialog, then sets the dialog's audioReady
 * flag and starts playback. The create button hands the cached path to ResultCallback only after
 * audioReady is true. Cancel, dismissal and task cancellation stop playback or delete a
 * half-written file. Several views live in static fields, so each new dialog replaces the previous
 * dialog's references.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;

import app.ads.BannerAdHelper;
import app.magic.AppUtils;
import app.editor.fragment.LyricsSongFragment;
import app.magic.media.AudioPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Objects;

/**
 * The dialog reads its arguments through the constructor, so it is not rebuilt with them after a
 * configuration change; a restored copy closes itself.
 */
@SuppressLint("ValidFragment")
public class AddMusicDialog extends DialogFragment {
    /**
     * These static fields are overwritten on every onCreateDialog, so they point at the most
     * recently built dialog; DownloadTask reaches seekBar through this static reference rather
     * than through its owner.
     */
    public static RelativeLayout ringLayout;

    public Dialog dialog;
    public ImageView createButton;
    public TextView percentageText;
    public static ImageView selectSongButton;
    public ProgressBar progressBar;
    public static SeekBar seekBar;
    public ImageView cancelButton;
    public static Animation rotateAnimation;
    public String audioUrl;
    public ImageView playButton;
    public ImageView pauseButton;
    public String audioName;
    /**
     * This is the expected byte count of the download, and DownloadTask uses it as the denominator
     * for the percentage instead of any length reported by the server.
     */
    public int fileSize;
    public AudioPlayer player;
    public ResultCallback callback;
    /**
     * This stays null when a cached file was played directly, and the cancel button checks for
     * that before touching the task.
     */
    public DownloadTask downloadTask;
    /**
     * It becomes true once the file is on disk, whether it was found cached or finished
     * downloading; until then the create button only stops playback.
     */
    public Boolean audioReady = false;

    @SuppressLint("ValidFragment")
    public AddMusicDialog(String audioName, int fileSize, String audioUrl, ResultCallback resultCallback) {
        this.audioName = audioName;
        this.fileSize = fileSize;
        this.callback = resultCallback;
        this.audioUrl = audioUrl;
    }

    /** The system brings a shown dialog back through this on a restore; it has no song then. */
    public AddMusicDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restored with no song or callback to answer: it closes instead of opening empty.
        if (this.callback == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        // Window features must be requested before setContentView adds content, which is why this
        // call comes first.
        Objects.requireNonNull(this.dialog.getWindow()).requestFeature(1);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.tt_mbitt_add_music_dialog);
        this.dialog.getWindow().setLayout(-1, -2);
        ringLayout = (RelativeLayout) this.dialog.findViewById(R.id.rl_ring);
        selectSongButton = (ImageView) this.dialog.findViewById(R.id.img_selectsong);
        this.progressBar = (ProgressBar) this.dialog.findViewById(R.id.progressbar);
        this.percentageText = (TextView) this.dialog.findViewById(R.id.tv_percentage);
        seekBar = (SeekBar) this.dialog.findViewById(R.id.seekBar2);
        this.cancelButton = (ImageView) this.dialog.findViewById(R.id.btn_cancel);
        this.createButton = (ImageView) this.dialog.findViewById(R.id.btn_create);
        this.playButton = (ImageView) this.dialog.findViewById(R.id.iv_play);
        this.pauseButton = (ImageView) this.dialog.findViewById(R.id.iv_pause);
        TextView textView = (TextView) this.dialog.findViewById(R.id.tv_audioname);
        // These repeat the earlier background and layout calls, and because they run later their
        // values are the ones in effect.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.getWindow().setLayout(-1, -1);
        this.dialog.getWindow().clearFlags(2);
        // The display cutout settings exist only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= 28) {
            this.dialog.getWindow().setFlags(512, 512);
            this.dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        try {
            this.dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_clockwise);
        AppUtils.startScaleAnimation(getActivity(), this.createButton);
        StringBuilder sb = new StringBuilder();
        sb.append(BannerAdHelper.rootDir);
        sb.append("/mp3/");
        File file = new File(sb.toString());
        // The cache folder must exist before DownloadTask opens its FileOutputStream inside it;
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The cache name is the text after the last slash of audioUrl, taken before spaces are
        // escaped. For example, songs/My Song.mp3 is cached as rootDir/mp3/My Song.mp3, while the
        // download address becomes songs/My%20Song.mp3.
        File file2 = new File(this.audioUrl);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(BannerAdHelper.rootDir);
        sb2.append("/mp3/");
        sb2.append(file2.getName());
        final File file3 = new File(sb2.toString());
        boolean exists = file3.exists();
        try {
            // A cached copy skips the download: the spinner and percentage are hidden and playback
            // starts right away.
            if (exists) {
                if (this.player != null) {
                    try {
                        this.player.stop();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                this.progressBar.setVisibility(View.GONE);
                this.percentageText.setVisibility(View.GONE);
                try {
                    if (!(seekBar == null || this.playButton == null || this.pauseButton == null)) {
                        try {
                            // AudioPlayer.instance is created on first use and shared; it is given
                            // this dialog's seek bar and buttons before play is called.
                            if (AudioPlayer.instance == null) {
                                AudioPlayer.instance = new AudioPlayer();
                            }
                            AudioPlayer audioPlayer = AudioPlayer.instance;
                            audioPlayer.setSource(getActivity(), Uri.fromFile(file3));
                            audioPlayer.setSeekBar(seekBar);
                            audioPlayer.setPlayButton(this.playButton);
                            audioPlayer.setPauseButton(this.pauseButton);
                            this.player = audioPlayer;
                            audioPlayer.play();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                this.progressBar.setVisibility(View.GONE);
                // Ready is set even when the player setup above threw, because those errors are
                // only logged.
                this.audioReady = true;
            } else {

                // Only spaces are escaped, and the escaped form replaces audioUrl, so the failure
                // toast shows it too.
                this.audioUrl = this.audioUrl.replace(" ", "%20");
                // The target path is the same as file3, so a finished download is exactly the file
                // the create button later hands to the callback.
                DownloadTask task = new DownloadTask(
                        this,
                        this.audioUrl,
                        this.fileSize,
                        BannerAdHelper.rootDir + "/mp3/" + file2.getName());
                this.downloadTask = task;
                // The task runs off the main thread, and AsyncTask delivers progress and
                // completion back on the main thread through onProgressUpdate and onPostExecute.
                task.execute(new String[0]);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        final File file4 = new File(file3.getAbsolutePath());
        textView.setText(this.audioName);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This copies selectedSongPosition into selectedSongIndex and redraws the
                // activity's song adapter, so the list shows that index again.
                LyricsSongFragment.selectedSongIndex = LyricsSongFragment.selectedSongPosition;
                TT_LMTVideoEditActivity.songAdapter.notifyDataSetChanged();
                try {
                    if (AddMusicDialog.this.downloadTask != null) {
                        try {
                            // Only a running download can leave a half-written file, so the file
                            // is deleted only in that case; onCancelled deletes it again once the
                            // task stops.
                            if (AddMusicDialog.this.downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                try {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(BannerAdHelper.rootDir);
                                    sb.append("/mp3/");
                                    sb.append(file2.getName());
                                    File file = new File(sb.toString());
                                    if (file.exists()) {
                                        try {
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // cancel(true) interrupts the worker thread, and AsyncTask then calls
                            // onCancelled instead of onPostExecute, so the partial file is never
                            // played.
                            AddMusicDialog.this.downloadTask.cancel(true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (AddMusicDialog.this.player != null) {
                        try {
                            AddMusicDialog.this.player.stop();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    TT_LMTVideoEditActivity.songAdapter.notifyDataSetChanged();
                    // Dismissing also runs onDismiss, which calls stop on the player a second
                    // time.
                    AddMusicDialog.this.dialog.dismiss();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        });
        this.createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This hides the activity's add-music layout and resets its music icon and text
                // colour before the result is handled.
                TT_LMTVideoEditActivity.addMusicLayout.setVisibility(View.GONE);
                TT_LMTVideoEditActivity.musicIcon.setImageDrawable(AddMusicDialog.this.getResources().getDrawable(R.drawable.btn_music));
                TT_LMTVideoEditActivity.musicText.setTextColor(AddMusicDialog.this.getResources().getColor(R.color.gray_text));
                try {
                    AddMusicDialog.this.createButton.clearAnimation();
                    if (AddMusicDialog.this.player != null) {
                        try {
                            AddMusicDialog.this.player.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    // While audioReady is false, a tap only stops playback and the dialog stays
                    // open.
                    if (AddMusicDialog.this.audioReady) {
                        try {
                            BannerAdHelper.selectedAudioPath = file4.getAbsolutePath();
                            // The same absolute cache path goes into both string parameters; the
                            // dialog is passed along and is not dismissed here.
                            AddMusicDialog.this.callback.onResult(AddMusicDialog.this.dialog, file4.getAbsolutePath(), file4.getAbsolutePath());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        });
        return this.dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Playback stops on every way the dialog is dismissed, not only through the cancel button.
        super.onDismiss(dialogInterface);
        try {
            if (this.player != null) {
                try {
                    this.player.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, String, String> {
        public String url;
        public int totalSize;
        public String filePath;
        public Boolean success = true;
        public final AddMusicDialog owner;

        public DownloadTask(AddMusicDialog owner, String url, int totalSize, String filePath) {
            this.owner = owner;
            this.url = url;
            this.totalSize = totalSize;
            this.filePath = filePath;
        }

        @Override
        public void onProgressUpdate(String[] values) {
            super.onProgressUpdate(values);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // values[0] is the whole-number percent string built in doInBackground; here it is
            // parsed and shown with a % sign.
            sb.append(Integer.parseInt(values[0]));
            sb.append("%");
            this.owner.percentageText.setText(sb.toString());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String[] params) {
            try {
                URL url2 = new URL(this.url);
                url2.openConnection().connect();
                int i = this.totalSize;
                BufferedInputStream bufferedInputStream = new BufferedInputStream(url2.openStream(), 8192);
                FileOutputStream fileOutputStream = new FileOutputStream(this.filePath);
                byte[] buffer = new byte[1024];
                long downloaded = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read != -1) {
                        downloaded += (long) read;
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        // The product is taken before dividing so that integer division keeps
                        // precision; for example, 500000 bytes of a 2000000 totalSize gives
                        // 50000000 / 2000000 = 25. A totalSize of 0 makes this long division throw
                        // ArithmeticException, which the catch below turns into a failed download.
                        long scaled = downloaded * 100;
                        long total = (long) i;
                        sb.append((int) (scaled / total));
                        // A progress value is published for each read of up to 1024 bytes, before
                        // that chunk is written, so values above 100 appear if the stream is
                        // longer than totalSize.
                        publishProgress(new String[]{sb.toString()});
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        // At end of stream the output is flushed and both streams are closed; null
                        // is returned and success stays true.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return null;
                    }
                }
            } catch (Exception e) {
                try {
                    this.success = Boolean.valueOf(false);
                } catch (Exception e2) {
                    e.printStackTrace();
                }
                // Any failure while connecting, reading or writing removes the partial file, so
                // the next dialog for this song finds no cached copy and downloads again.
                new File(this.filePath).delete();
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // On failure the partial file has already been removed in doInBackground.
                if (this.success.booleanValue()) {
                    File file = new File(this.filePath);
                    try {
                        // audioReady is set before the file-exists check, so the create button
                        // accepts the path even if the file has gone.
                        this.owner.audioReady = true;
                        this.owner.progressBar.setVisibility(View.GONE);
                        this.owner.percentageText.setVisibility(View.GONE);
                        this.owner.pauseButton.setVisibility(View.VISIBLE);
                        BannerAdHelper.selectedAudioPath = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        try {
                            AudioPlayer audioPlayer = AudioPlayer.getInstance();
                            audioPlayer.setSource(this.owner.getActivity(), Uri.fromFile(file));
                            // Playback is wired to the static seekBar, which belongs to the most
                            // recently built dialog.
                            audioPlayer.setSeekBar(AddMusicDialog.seekBar);
                            audioPlayer.setPlayButton(this.owner.playButton);
                            audioPlayer.setPauseButton(this.owner.pauseButton);
                            this.owner.player = audioPlayer;
                            audioPlayer.play();
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    return;
                }
                // This is reached only when success is false, and the message appends the escaped
                // url with no separator.
                Toast.makeText(this.owner.getContext(), "Can't Play Audio" + this.url, Toast.LENGTH_SHORT).show();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

        @Override
        public void onCancelled() {
            // AsyncTask runs this after a cancel in place of onPostExecute, and it removes
            // whatever part of the file was written.
            super.onCancelled();
            File file = new File(this.filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The callback receives the dialog and the cached file's absolute path; the create button
     * passes that path in both string parameters.
     */
    public interface ResultCallback {
        void onResult(Dialog dialog, String lastFragmentTag, String audioPath);
    }
}
