package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * 与 AsyncCallback 相同，但 doInBackground 收到的是服务器返回的原始字符串
 */
public interface AsyncCallback2 extends AsyncCallback {
}
