/*
 * Subscribes to the source on the calling thread and moves only the terminal signals onto the
 * scheduler. Completion or error is not passed on directly; each is turned into a task on the
 * scheduler, which then calls the downstream from run. Errors are stored first so run can tell the
 * two cases apart.
 */
package app.animation;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable extends Observable {
    public final Observable source;
    public final Scheduler scheduler;

    public SubscribeOnObservable(Observable source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        this.source.subscribe(new SubscribeOnObserver(observer, this.scheduler));
    }

    public static final class SubscribeOnObserver extends AtomicReference<Disposable> implements CompletionObserver, Disposable, Runnable {
        public final CompletionObserver downstream;
        public Throwable error;
        public final Scheduler worker;

        public SubscribeOnObserver(CompletionObserver downstream, Scheduler worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The downstream learns of the subscription only when DisposableHelper.set returns
            // true.
            if (DisposableHelper.set(this, d)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Stored before scheduling so run finds it. The handle of the scheduled task is then
            // stored in this reference through replace.
            this.error = e;
            DisposableHelper.replace(this, this.worker.schedule(this));
        }

        @Override
        public void onComplete() {
            // Each signal goes through Scheduler.schedule, which creates a fresh worker for it.
            DisposableHelper.replace(this, this.worker.schedule(this));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // A stored error wins over completion and is cleared before delivery, so it is sent
            // once.
            Throwable ex = this.error;
            if (ex != null) {
                this.error = null;
                this.downstream.onError(ex);
                return;
            }
            this.downstream.onComplete();
        }
    }
}
