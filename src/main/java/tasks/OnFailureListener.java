package tasks;

public interface OnFailureListener {

    /**
     * Receives the exception of a task that did not succeed.
     */
    void onFailure(Exception exception);
}
