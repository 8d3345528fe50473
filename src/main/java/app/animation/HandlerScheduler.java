/*
 * Runs Runnables on an Android Handler's thread after a delay converted to milliseconds. Each run
 * is wrapped in a ScheduledRunnable that passes any thrown Throwable to ox1 and can be disposed to
 * drop its pending callback. HandlerWorker posts tagged messages so a single dispose removes all
 * of its pending work, and createWorker hands out a worker on the same Handler.
 */
package app.animation;

import android.os.Handler;
import android.os.Message;

import e.l.a.d.g.a.ox1;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public volatile boolean disposed;
        public final Handler handler;
        public final Runnable runnable;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void dispose() {
            this.disposed = true;
            // removeCallbacks only drops a run that has not started yet.
            this.handler.removeCallbacks(this);
        }

        public void run() {
            try {
                this.runnable.run();
            } catch (Throwable th) {
                ox1.a(th);
            }
        }
    }

    public static final class HandlerWorker extends Worker {
        public volatile boolean disposed;
        public final Handler handler;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable runnable, long j, TimeUnit timeUnit) {
            if (runnable == null) {
                throw new NullPointerException("run == null");
            } else if (timeUnit == null) {
                throw new NullPointerException("unit == null");
            } else if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            } else {
                ox1.a(runnable);
                ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, runnable);
                Message obtain = Message.obtain(this.handler, scheduledRunnable);
                // Tagging the message with this worker lets dispose remove all of its pending
                // messages in one removeCallbacksAndMessages call.
                obtain.obj = this;
                this.handler.sendMessageDelayed(obtain, timeUnit.toMillis(j));
                // A dispose that raced with the send may have cleared the queue before this
                // message was posted, so the flag is read again and the message removed.
                if (!this.disposed) {
                    return scheduledRunnable;
                }
                this.handler.removeCallbacks(scheduledRunnable);
                return EmptyDisposable.INSTANCE;
            }
        }

        @Override
        public void dispose() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages(this);
        }
    }

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Disposable schedule(Runnable runnable, long j, TimeUnit timeUnit) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        } else if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        } else {
            ox1.a(runnable);
            ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, runnable);
            // Unlike the worker path, this post is untagged and can be cancelled only through the
            // returned ScheduledRunnable.
            this.handler.postDelayed(scheduledRunnable, timeUnit.toMillis(j));
            return scheduledRunnable;
        }
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(this.handler);
    }
}
