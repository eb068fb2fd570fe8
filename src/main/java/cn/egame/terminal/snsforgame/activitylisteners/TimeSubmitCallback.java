/*
 * Callback for an online-time submission: the raw response passes unchanged through
 * doInBackground. On success it logs the duration and resets the stored online time to 0. A
 * failure only logs, so the stored total stays for a later submit.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * @hide
 */
class TimeSubmitCallback implements AsyncCallback2 {

    final OnlineTimeRecorder recorder;

    /**
     * Milliseconds read from CacheStore when the request was sent; logged as whole seconds.
     */
    private final long durationMs;

    TimeSubmitCallback(OnlineTimeRecorder recorder, long durationMs) {
        this.recorder = recorder;
        this.durationMs = durationMs;
    }

    /**
     * This method runs on a background thread.
     */
    public String passThrough(String responseBody) {
        return responseBody;
    }

    @Override
    public void onSuccess(Object result) {
        submitTime((String) result);

    }

    public void submitTime(String responseBody) {
        Logger.info("SNS_SDK", "TimeRecorder: submit time: "
                + durationMs / 1000 + "s.");
        // 3600000 ms is one hour; for example 3720000 ms logs "3720s." and also the warning.
        if (durationMs >= 3600000L) {
            Logger.warn("SNS_SDK",
                    "TimeRecorder: this game is online over one hour: "
                            + durationMs / 1000 + "s.");
        }
        CacheStore.saveOnlineTime(0); // Clear the saved time
    }

    @Override
    public void onFailed(ApiException ex) {
        Logger.info("SNS_SDK",
                "TimeRecorder: submit time failed. Details: "
                        + ex.getLocalizedMessage());
    }

    @Override
    public Object doInBackground(Object raw) {
        return passThrough((String) raw);
    }
}
