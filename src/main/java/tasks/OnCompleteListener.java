package tasks;

public interface OnCompleteListener {

    /**
     * Implemented by ListenerCallback, which decides per type whether its listener runs.
     */
    void onComplete(Task task);
}
