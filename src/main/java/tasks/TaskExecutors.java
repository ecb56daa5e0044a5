/*
 * Shared executors: an n_2 built with 4, and one running tasks inline.
 */
package tasks;

import j7.n_2;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor backgroundExecutor = new n_2(4);
    public static final Executor directExecutor = new DirectExecutor();
}
