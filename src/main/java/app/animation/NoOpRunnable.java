package app.animation;

/**
 * Runnable that does nothing; used where a Runnable is required but no work is wanted.
 */
public enum NoOpRunnable implements Runnable {
    INSTANCE;

    @Override
    public void run() {
    }
}
