/*
 * Shows a full-screen dialog that gets one song into a shared mp3 folder, plays it, and reports
 * the user's choice through AudioDialogListener. onCreateDialog builds the views, then either
 * plays an already cached file at once or starts AudioDownloadTask. That task's progress and
 * completion callbacks update the same progress, percentage, seek bar and button fields on the
 * main thread. The ready flag joins the two paths: the create button reports the file only after
 * one of them has set it. Cancel, create and every dismissal release the AudioPlayer held in
 * player.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;

import e.b.b.a.a;
import e.l.a.d.g.a.ox1;
import app.magic.AppUtils;
import app.magic.media.AudioPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class AudioDownloadDialog extends DialogFragment {

    public String audioName;
    /**
     * Expected length in bytes, used only as the denominator of the download percentage.
     */
    public int fileSize;
    public Dialog dialog;
    public ProgressBar progressBar;
    public TextView percentText;
    public ImageView cancelButton;
    public SeekBar seekBar;
    public ImageView gifView;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView createButton;
    /**
     * Holds the current player so that cancel, create and onDismiss can release it; each play path
     * replaces it.
     */
    public AudioPlayer player;
    /**
     * Becomes true once a playable file is in place; the create button ignores taps until then.
     */
    public Boolean ready = false;
    public AudioDialogListener listener;
    public String audioUrl;
    /**
     * Stays null when the song was already cached, so the cancel handler then skips all download
     * cleanup.
     */
    public AudioDownloadTask downloadTask;

    /**
     * The values given here are not put into the arguments, so an instance the system recreates
     * gets none of them; onCreate handles that case.
     */
    @SuppressLint("ValidFragment")
    public AudioDownloadDialog(String audioName, int fileSize, String audioUrl,
                               AudioDialogListener listener) {
        this.audioName = audioName;
        this.fileSize = fileSize;
        this.listener = listener;
        this.audioUrl = audioUrl;
    }

    /** The system brings a shown dialog back through this on a restore; it has no song then. */
    public AudioDownloadDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restored with no song or listener to answer: it closes instead of opening empty.
        if (this.listener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before setContentView, or the window throws because the
        // content already exists.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        a.applyWindowStyle(0, dialog.getWindow());
        dialog.setContentView(R.layout.tt_mbitt_magic_dialog_audio);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        progressBar = dialog.findViewById(R.id.progressbar);
        percentText = dialog.findViewById(R.id.tv_percentage);
        seekBar = dialog.findViewById(R.id.seekBar2);
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        createButton = dialog.findViewById(R.id.btn_create);
        playButton = dialog.findViewById(R.id.iv_play);
        pauseButton = dialog.findViewById(R.id.iv_pause);
        TextView audioNameText = dialog.findViewById(R.id.tv_audioname);
        gifView = dialog.findViewById(R.id.gifimage);


        // Glide loads the animated progress drawable into gifView and ties that load to this
        // fragment's lifecycle.
        Glide.with(this).load(R.drawable.progress_music).centerCrop().into(gifView);

        a.applyWindowStyle(0, dialog.getWindow());

        // This later call replaces the WRAP_CONTENT height set earlier, so the window ends up
        // filling the screen both ways.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Removes the dimming that dialogs normally draw over the screen behind them.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // On API 28 and up the window may draw past the system bars and into the display cutout on
        // the short edges.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        try {
            // Hides the navigation bar in sticky immersive mode; a failure here is only logged and
            // the dialog still opens.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.startScaleAnimation(getActivity(),createButton);


        File mp3Folder;
        String mp3folder =  ox1.v + "/mp3/";
        mp3Folder = new File(mp3folder);
        // Creating the folder up front gives the download's FileOutputStream an existing parent
        // directory to write into.
        if (!mp3Folder.exists()) {
            mp3Folder.mkdirs();
        }


         // Only the name part of audioUrl is used: a url ending in /songs/my tune.mp3 is cached as
         // my tune.mp3 in the mp3 folder.
         File file = new File(audioUrl);
         // the audio is cached under the mp3 folder by its file name
         File mp3File = new File(ox1.v + "/mp3/" + file.getName());

        // An existing file is played as it is, with no size check. The failure and cancel paths
        // delete their partial files so that those are downloaded again.
        if (!mp3File.exists()) {
            try {
                // Spaces are encoded only in the request: my tune.mp3 is fetched as my%20tune.mp3,
                // while the cache name computed above keeps the space.
                audioUrl = audioUrl.replace(" ", "%20");
                // The destination is built from the same folder and name, so it is the same path
                // as mp3File.
                downloadTask = new AudioDownloadTask(audioUrl, fileSize, ox1.v + "/mp3/" + file.getName());
                downloadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                if (player != null) {
                    try {
                        player.release();
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }

                // With the file already cached there is no progress to show, so the bar and the
                // percentage are hidden and playback starts at once.
                progressBar.setVisibility(View.GONE);
                percentText.setVisibility(View.GONE);

                try {
                    if (seekBar != null && playButton != null && pauseButton != null) {
                        try {
                            // The player is bound to the seek bar and both buttons before play(),
                            // then kept in player for a later release.
                            AudioPlayer audioPlayer = AudioPlayer.create();
                            audioPlayer.setSource(getActivity(), Uri.fromFile(mp3File));
                            audioPlayer.setSeekBar(seekBar);
                            audioPlayer.setPlayButton(playButton);
                            audioPlayer.setPauseButton(pauseButton);
                            player = audioPlayer;
                            audioPlayer.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }


                progressBar.setVisibility(View.GONE);
                // Set even if the player could not be built, since the file itself is present for
                // the create button.
                ready = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The create handler captures this path and hands it to the listener.
        File resultFile = new File(mp3File.getAbsolutePath());
        audioNameText.setText(audioName);

        // mutate() gives this seek bar its own drawable, so the color filter does not tint other
        // views that share the same drawable state.
        Drawable d = seekBar.getProgressDrawable().mutate();
        d.setColorFilter(getResources().getColor(R.color.selected_blue), PorterDuff.Mode.SRC_IN);
        seekBar.setProgressDrawable(d);

        // Cancel runs in this order: remove the partial download, stop the task, release the
        // player, tell the listener, then close the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (downloadTask != null) {

                        try {

                            // drop the partially downloaded file
                            if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                try {
                                    // onCancelled deletes the same path again once the task stops.
                                    File partialFile = new File(ox1.v + "/mp3/" + file.getName());
                                    if (partialFile.exists()) {
                                        try {
                                            partialFile.delete();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // cancel(true) interrupts the worker thread, and AsyncTask then calls
                            // onCancelled instead of onPostExecute.
                            downloadTask.cancel(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(player!=null){
                        try {
                            player.release();
                        }catch (Exception exp){
                            exp.printStackTrace();
                        }
                    }
                    listener.onCancel();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Releases the player first so that playback stops, then reports the file only if ready is
        // set. This handler never dismisses the dialog; it passes the dialog to the listener.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    createButton.clearAnimation();
                    if(player!=null){
                        try {
                            player.release();
                        }catch (Exception exp){
                            exp.printStackTrace();
                        }
                    }
                }catch (Exception exp){
                    exp.printStackTrace();
                }

                try {
                    if (ready) {
                        try {
                            ox1.s = resultFile.getAbsolutePath();
                            // The same absolute path is passed both as audioPath and as imageUrl.
                            listener.onAudioSelected(dialog, resultFile.getAbsolutePath(), resultFile.getAbsolutePath());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        return dialog;
    }


    /**
     * An inner class so that its main-thread callbacks can reach the dialog's views and fields.
     * The varargs input and the String result are not used; progress travels as strings.
     */
    @SuppressLint("StaticFieldLeak")
    public class AudioDownloadTask extends AsyncTask<String, String, String> {

        public int size;
        public String url, path;
        /**
         * Starts true and is cleared by any exception in doInBackground; onPostExecute reads it on
         * the main thread.
         */
        public Boolean success;

        public AudioDownloadTask(String url, int size, String path) {
            success = true;
            this.url = url;
            this.size = size;
            this.path = path;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... aurl) {

            try {
                URL url = new URL(this.url);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = size;
                // An 8 KB buffered stream is drained in 1 KB chunks.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(path);

                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {

                    // With size 2000000 and 500000 bytes read, 500000*100/2000000 gives 25. total
                    // is a long, so total*100 does not overflow for large files. A size of 0
                    // throws ArithmeticException, which the catch turns into a failed download.
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // Writes only count bytes, because the last read can fill just part of the
                    // buffer.
                    output.write(data, 0, count);
                }
                // Streams are closed only on the normal path; an exception mid-copy leaves them
                // open with success set to false, and onPostExecute deletes the partial file.
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                try {
                    // Marks the download failed so that onPostExecute deletes the file and shows a
                    // toast instead of playing it.
                    success = false;
                } catch (Exception ex) {
                    e.printStackTrace();
                }
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {

            super.onProgressUpdate(progress);
            // Parses the string back to an int, so whole percentages are shown, such as 25%.
            percentText.setText("" + Integer.parseInt(progress[0]) + "%");
        }

        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);

            try {
                // On failure the partial file is deleted here, so a later open downloads it again
                // instead of treating it as cached.
                if (!success) {
                    new File(path).delete();
                    // The toast shows the url with its spaces already encoded as %20.
                    Toast.makeText(getContext(), "Can't Play Audio" + url, Toast.LENGTH_SHORT).show();
                    return;
                }

                File file = new File(path);


                try {
                    ready = true;
                    progressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);

                    // The pause button is shown because playback starts just below.
                    pauseButton.setVisibility(View.VISIBLE);
                    ox1.s = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // If the file is gone, nothing plays, but ready stays set.
                    if (!file.exists()) {
                        return;
                    }

                    try {
                        AudioPlayer audioPlayer = AudioPlayer.create();
                        audioPlayer.setSource(getActivity(), Uri.fromFile(file));
                        audioPlayer.setSeekBar(seekBar);
                        audioPlayer.setPlayButton(playButton);
                        audioPlayer.setPauseButton(pauseButton);
                        player = audioPlayer;
                        audioPlayer.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        try {

            if (player != null) {
                try {
                    player.release();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    /**
     * onAudioSelected receives the still-open dialog and the cached file path; onCancel is called
     * just before the dialog closes.
     */
    public interface AudioDialogListener {
        void onAudioSelected(Dialog dialog, String audioPath, String imageUrl);

        void onCancel();
    }
}
