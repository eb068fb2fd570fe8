/*
 * Turns PhoneCodeApi's send-code result into RecoveryListener calls for PasswordRecovery. Success
 * always reports 0, whatever type arrives.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

class SendCodeCallback implements ResultCallback {
    final PasswordRecovery recovery;
    private RecoveryListener listener;

    public SendCodeCallback(PasswordRecovery recovery, RecoveryListener listener) {
        this.recovery = recovery;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int type) {
        listener.onSuccess(0);
    }

    @Override
    public void onFailure(int error) {
        // -5 passes through unchanged and -100004 becomes -10004. Every other code becomes -10003.
        if (error == -5) {
            listener.onFailure(-5, "The phone is null or empty.");
        } else if (error == -100004) {
            listener.onFailure(-10004, "The phone is not register.");
        } else {
            listener.onFailure(-10003, "GetValidateCodeWithPhoneCheck Error.");
        }
    }
}
