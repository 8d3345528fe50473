// Stand-in for play-services-tasks com.google.android.gms.tasks.Tasks (call) with the Task it returns.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import e.l.a.d.k.d_2;
import e.l.a.d.k.i_2;

public final class Tasks {
    private Tasks() {
    }

    /** Runs the callable on the executor; the returned task completes with its result or exception. */
    public static <TResult> i_2<TResult> call(Executor executor, Callable<TResult> callable) {
        if (executor == null || callable == null) {
            throw new NullPointerException("Executor and Callable must not be null");
        }
        CallTask<TResult> task = new CallTask<>();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            } catch (Throwable t) {
                task.complete(null, new RuntimeException(t));
            }
        });
        return task;
    }

    private static final class CallTask<TResult> extends i_2<TResult> {
        private final List<d_2<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        synchronized void complete(TResult result, Exception exception) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            for (d_2<TResult> listener : listeners) {
                dispatch(listener);
            }
            listeners.clear();
        }

        private void dispatch(d_2<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        }

        @Override
        public synchronized i_2<TResult> a(d_2<TResult> listener) {
            if (complete) {
                dispatch(listener);
            } else {
                listeners.add(listener);
            }
            return this;
        }

        @Override
        public synchronized TResult b() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public synchronized boolean d() {
            return complete && exception == null;
        }
    }
}
