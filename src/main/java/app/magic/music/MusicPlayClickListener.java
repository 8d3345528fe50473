/*
 * Handles a tap on a music row by previewing the track through the adapter's shared MediaPlayer,
 * downloading the track first when no copy is on disk. The link is tried as a local path, then
 * through MediaPaths.getOnlineMusicPath. If neither file exists, a FileDownloadTask fetches the
 * track under a progress dialog, and the dialog's dismissal decides whether to play the download
 * or report a cancel. The adapter's selectedUseView records which row owns the current preview, so
 * a tap on another row can hide that row's button and stop playback.
 */
package app.magic.music;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import app.effect.FileDownloadTask;

import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst;

import media.effect.MediaPaths;
import media.effect.MediaUtils;

public class MusicPlayClickListener implements View.OnClickListener {

    public final MusicListAdapter adapter;
    public final MusicListAdapter.MusicViewHolder holder;
    public final int position;

    public MusicPlayClickListener(MusicListAdapter musicListAdapter, MusicListAdapter.MusicViewHolder myViewHolder, int position) {
        this.adapter = musicListAdapter;
        this.holder = myViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Every exception in the handler is swallowed here, so a failure anywhere ends the tap
        // silently.
        try {
            // On the first tap ever, this row becomes the selected one, so the check below finds
            // no other row to stop.
            if (this.adapter.selectedUseView == null) {
                adapter. selectedUseView = this.holder.useButton;
            }
            // Another row's visible use button means something is already playing, so it is hidden
            // and that playback is stopped before starting new audio.
            if (this.adapter.selectedUseView != this.holder.useButton && this.adapter.selectedUseView.getVisibility() == View.VISIBLE) {
                this.adapter.selectedUseView.setVisibility(View.GONE);
                this.adapter.stopPlayer();
            }
            // Local-file branch. The previous player is released before a new one is made, so only
            // one player is held at a time.
            if (MediaUtils.fileExists(adapter.items.get(position).link)) {
                adapter.selectedUseView = this.holder.useButton;
                if (adapter.player != null) {
                    adapter.player.release();
                }
                this.adapter.player = null;
                adapter.player = new MediaPlayer();
                try {
                    adapter.player.setDataSource(adapter.items.get(position).link);
                    // Playback starts from the prepared callback rather than right after
                    // prepare().
                    adapter.player.prepare();
                    adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            adapter. player.start();
                        }
                    });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            else if (MediaUtils.fileExists(MediaPaths.getOnlineMusicPath(adapter.items.get(position).link))) {
                adapter.selectedUseView = this.holder.useButton;
                if (adapter.player != null) {
                    adapter.player.release();
                }
                this.adapter.player = null;
                adapter.player = new MediaPlayer();
                try {
                    adapter.player.setDataSource(MediaPaths.getOnlineMusicPath(adapter.items.get(position).link));
                    adapter.player.prepare();
                    adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            adapter. player.start();
                        }
                    });
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }

            else {
                // Neither copy exists yet, so the row is marked as selected before downloading
                // starts.
                adapter. selectedUseView = this.holder.useButton;
                final ProgressDialog mProgressDialog = new ProgressDialog(adapter.activity);
                mProgressDialog.setMessage("Downloading file. Please wait...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(1);
                mProgressDialog.setCancelable(true);
                // The download URL is the server URL plus "/Magi/music/" plus the link, with only
                // spaces escaped. For example, "my song.mp3" becomes
                // ".../Magi/music/my%20song.mp3".
                final FileDownloadTask task = new FileDownloadTask(this.adapter.activity, mProgressDialog, (TT_MMT_AppConst.serverUrl+"/Magi/music/" + this.adapter.items.get(this.position).link).replace(" ", "%20"), this.adapter.items.get(this.position).link );
                task.execute(new Void[0]);
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismissal before the task reports finished counts as a cancel, since
                        // the dialog is cancelable. The task's cancelled flag is set and a toast
                        // is shown.
                        if (!task.finished) {
                            task.cancelled = true;
                            Toast.makeText(adapter.activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        
                        // position is read again here, at dismissal time. If the downloaded file
                        // isn't found at the online-music path, nothing plays and nothing is
                        // shown.
                        if (MediaUtils.fileExists(MediaPaths.getOnlineMusicPath(adapter.items.get(position).link))) {
                            adapter.selectedUseView = holder.useButton;
                            if (adapter.player != null) {
                                adapter.player.release();
                            }
                            adapter.player = null;
                            adapter.player = new MediaPlayer();
                            try {
                                adapter.player.setDataSource(MediaPaths.getOnlineMusicPath(adapter.items.get(position).link));
                                adapter.player.prepare();
                                adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        adapter.player.start();
                                    }
                                });
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                });
            }
        } catch (Exception e3) {
        }
    }
}
