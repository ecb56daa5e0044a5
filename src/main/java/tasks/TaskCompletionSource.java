/*
 * Completes its Task from outside by setting the outcome under the task's lock. Unlike Task's own
 * setters, a second call returns false instead of throwing, and only the first call reaches the
 * listeners.
 */
package tasks;

public final class TaskCompletionSource {

    public final Task task = new Task<>();

    public final boolean setException(Exception e) {
        Task task = this.task;
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = e;
        }
        task.listeners.d(task);
        return true;
    }

    public final boolean setResult(Object result) {
        Task task = this.task;
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.result = result;
        }
        task.listeners.d(task);
        return true;
    }
}
