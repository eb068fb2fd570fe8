package cn.egame.terminal.snsforgame;

import android.app.Application;

/**
 * 在进程启动时初始化 EgameSnsApp，使界面、服务与广播都能取到应用上下文
 */
public class EgameSnsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        EgameSnsApp.init(this);
    }
}
