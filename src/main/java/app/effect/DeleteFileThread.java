/*
 * Deletes one file or folder tree, given by path, on its own thread by passing it to
 * MediaUtils.deleteRecursive; the task argument is not stored.
 */
package app.effect;

import media.effect.MediaUtils;

import java.io.File;

public class DeleteFileThread extends Thread {
    public final String path;

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        MediaUtils.deleteRecursive(new File(this.path));
    }

    public DeleteFileThread(VideoDownloadTask videoDownloadTask, String path) {
        this.path = path;
    }
}
