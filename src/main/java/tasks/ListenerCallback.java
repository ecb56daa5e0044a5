/*
 * Adapts one success, failure or completion listener to the OnCompleteListener that a Task
 * notifies. On completion it checks the task's outcome against its kind. If they fit and a
 * listener is present, it hands its executor a runnable built from itself and the task, so the
 * work runs on that executor.
 */
package tasks;

import e3.r_2;

import java.util.concurrent.Executor;

import k8.o_2;

import p1.s_2;

public final class ListenerCallback implements OnCompleteListener {
    // 0 = completion listener, 1 = failure listener, 2 = success listener
    public final int type;
    public final Executor executor;
    /**
     * Guards the listener read; the listener field is final, so each null check is true only when
     * null was passed in.
     */
    public final Object lock;
    public final Object listener;

    public ListenerCallback(Executor executor, s_2 completionListener) {
        this.type = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = completionListener;
    }

    public ListenerCallback(Executor executor, OnFailureListener onFailureListener) {
        this.type = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onFailureListener;
    }

    public ListenerCallback(Executor executor, OnSuccessListener onSuccessListener) {
        this.type = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override // tasks.OnCompleteListener
    public final void onComplete(Task task) {

        // For example, a failure callback (1) given a successful task returns without running
        // anything, and a success callback (2) given a failed task falls through and does nothing.
        switch (this.type) {
            case 0:
                synchronized (this.lock) {
                    if (((s_2)this.listener) == null) {
                        return;
                    }
                }

                this.executor.execute(new u6.i_2(this, task));
                return;
            case 1:
                if (task.isSuccessful()) {
                    return;
                }
                synchronized (this.lock) {
                    if (((OnFailureListener)this.listener) == null) {
                        return;
                    }
                }
                r_2 r2 = new r_2(this,task);
                this.executor.execute(r2);
                return;
            default:
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                        if (((OnSuccessListener)this.listener) == null) {
                            return;
                        }
                    }
                    this.executor.execute(new o_2(this, task));
                    return;
                }
        }
    }

}
