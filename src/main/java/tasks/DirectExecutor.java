/*
 * Runs each submitted task at once on the calling thread, finishing it before execute returns.
 */
package tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
