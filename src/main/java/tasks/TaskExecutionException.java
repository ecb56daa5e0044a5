/*
 * Unchecked wrapper that Task.getResult throws around a failed task's exception.
 */
package tasks;

public class TaskExecutionException extends TaskRuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
