/*
 * Turns PhoneCodeApi's code-check result into RecoveryListener calls. Success always reports 0.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

class VerifyCodeCallback implements ResultCallback {
    final PasswordRecovery recovery;
    private final RecoveryListener listener;

    VerifyCodeCallback(PasswordRecovery recovery, RecoveryListener listener) {
        this.recovery = recovery;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int type) {
        listener.onSuccess(0);
    }

    @Override
    public void onFailure(int error) {
        // Only -100005 becomes -10005. Every other failure is reported as -10003 with a network
        // message.
        if (error == -100005) {
            listener.onFailure(-10005, "VERIFY VALIDATE CODE ERROR.");
        } else {
            listener.onFailure(-10003, "Network error.");
        }
    }
}
