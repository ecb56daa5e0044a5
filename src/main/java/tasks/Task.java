/*
 * Holds a one-time outcome, a result or an exception, guarded by lock, and passes itself to its
 * listener container once complete. The outcome fields are set once under the lock, and
 * listeners.d is called after the lock is released. addOnCompleteListener also calls it at once
 * when the task is already complete, so a listener added late still gets the task.
 */
package tasks;

import java.util.concurrent.Executor;

import k8.t_2;

public final class Task<ResultT> {
    public final Object lock = new Object();
    public final t_2 listeners = new t_2<>(1);
    public boolean complete;
    public Object result;
    public Exception exception;

    public final Task addOnCompleteListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        // Wraps the listener as a success callback, so it runs only for tasks that have no
        // exception.
        this.listeners.b(new ListenerCallback(executor, listener));
        this.dispatchIfComplete();
        return this;
    }

    public final ResultT getResult() {
        Object object = this.lock;
        synchronized (object) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.exception != null) {
                throw new TaskExecutionException(this.exception);
            }
            return (ResultT) this.result;
        }
    }

    public final boolean isSuccessful() {
        Object object = this.lock;
        synchronized (object) {
            return this.complete && this.exception == null;
        }
    }

    /**
     * setException(null) still completes the task, which then reports success with a null result.
     */
    public final void setException(Exception exception) {
        Object object = this.lock;
        synchronized (object) {
            if (!!this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.exception = exception;
        }
        this.listeners.d(this);
    }

    public final void setResult(Object result) {
        Object object = this.lock;
        synchronized (object) {
            if (!!this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
        }
        this.listeners.d(this);
    }

    public final void dispatchIfComplete() {
        Object object = this.lock;
        synchronized (object) {
            if (!this.complete) {
                return;
            }
        }
        this.listeners.d(this);
    }
}
