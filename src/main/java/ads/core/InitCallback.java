/*
 * Records how a top-level initialization ended in a shared InitState. Either callback marks the
 * state finished and stores, under one fixed key, an adapter status with the clock time elapsed
 * since startTime. On success the status string then goes to InitSuccessTask on the state's
 * executor; on failure the fixed message is stored and the state's completion is failed.
 */
package ads.core;

public final class InitCallback implements ResultCallback {
    public final InitState state;

    public InitCallback(InitState state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(Object status) {
        String initStatus = (String) status;
        // Locking on this callback keeps its two handlers from running at the same time.
        synchronized (this) {

            InitState state = this.state;
            state.finished = true;
            int duration = (int) (runtime.Services.instance.clock.now() - this.state.startTime);
            state.statuses.put("com.google.android.gms.ads.MobileAds",
                new AdapterStatusInfo("com.google.android.gms.ads.MobileAds", true, duration, ""));
            this.state.executor.execute(new callbacks.InitSuccessTask(this, initStatus));
            return;
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        synchronized (this) {
            String errorMsg = "Internal Error.";
            InitState state = this.state;
            state.finished = true;

            int duration = (int) (runtime.Services.instance.clock.now() - this.state.startTime);
            state.statuses.put("com.google.android.gms.ads.MobileAds",
                new AdapterStatusInfo("com.google.android.gms.ads.MobileAds", false, duration, errorMsg));
            this.state.completion.fail(new Exception());
            return;
        }
    }
}
