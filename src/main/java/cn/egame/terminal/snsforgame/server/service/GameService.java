/*
 * Background service that keeps at most one push worker thread and acts on numbered commands sent
 * in start intents. Static request helpers build an intent with a command code, and startService
 * delivers it to onStartCommand. From there it dispatches to starting, stopping or restarting the
 * worker, switching the server host, refreshing the login token, or launching a contact upload.
 * The worker reference is the state these commands share, and it is changed only along
 * onStartCommand's dispatch paths.
 */
package cn.egame.terminal.snsforgame.server.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.ContactUploadTask;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.PushTask;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class GameService extends Service {
	// client控制
	private final static String COMMAND_KEY = "command";
	private final static int COMMAND_START_PUSH = 0;
	private final static int COMMAND_STOP_PUSH = 1;
	private final static int COMMAND_RESTART_PUSH = 2;
	private final static int COMMAND_CHANGE_GID = 3;
	private final static int COMMAND_CHANGE_SERVER = 4;
	private final static int COMMAND_CHANGE_TOKEN = 5;
	private final static int COMMAND_UPLOAD_PIM = 6;
	private final static String URL_SWITCH_KEY = "url_switch";

	private Thread worker = null;

	@Override
	protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		// this returns information about the service to aid in debugging
		super.dump(fd, writer, args);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// An intent without a command extra reads as -1 and reaches the default branch, which
			// only logs.
			int command = intent.getIntExtra(COMMAND_KEY, -1);
			switch (command) {
			case COMMAND_START_PUSH:
				startWorker(getApplicationContext());
				Logger.log("----PushService:COMMAND_START_PUSH----");
				break;
			case COMMAND_STOP_PUSH:
				stopWorker(true);
				Logger.log("----PushService:COMMAND_STOP_PUSH----");
				break;
			case COMMAND_RESTART_PUSH:
				restart();
				Logger.log("----PushService:COMMAND_RESTART_PUSH----");
				break;
			// This command only logs and changes nothing.
			case COMMAND_CHANGE_GID:
				Logger.log("----PushService:COMMAND_CHANGE_GID----");
				break;
			case COMMAND_CHANGE_SERVER:
				changeServer(intent.getStringExtra(URL_SWITCH_KEY));
				Logger.log("----PushService:COMMAND_CHANGE_SERVER----");
				break;
			case COMMAND_CHANGE_TOKEN:
				changeToken();
				Logger.log("----PushService:COMMAND_CHANGE_TOKEN----");
				break;
			case COMMAND_UPLOAD_PIM:
				uploadPim();
				break;
			default:
				Logger.log("----PushService:Maybe crash to restart or first run.");
				break;
			}
		}

		// START_NOT_STICKY tells the system not to recreate the service after it is killed, so the
		// worker stays down until another request arrives.
		return START_NOT_STICKY;
	}

	public static void requestStart(Context context) {
		Intent intent = new Intent(context, GameService.class);
		intent.putExtra(COMMAND_KEY, COMMAND_START_PUSH);
		context.startService(intent);
	}

	private void startWorker(Context context) {
		// The existing thread is reused while it runs, so at most one worker is kept and a running
		// one is not started again; one that has ended is replaced.
		if (worker == null || worker.getState() == Thread.State.TERMINATED)
			worker = new Thread(new PushTask(context));
		// A new thread is not yet alive and gets started here. A live one is left as it is.
		if (!worker.isAlive())
			worker.start();
	}

	public static void requestChangeToken() {
		Context context = EgameSnsApp.getApp();
		Intent intent = new Intent(context, GameService.class);
		intent.putExtra(COMMAND_KEY, COMMAND_CHANGE_TOKEN);
		context.startService(intent);
	}

	/**
	 * Account status is reloaded first, so the new PushTask is created only after the reload.
	 */
	private void changeToken() {
		// 登录凭证刷新
		SnsHandler.loadAccountStatus();

		restart();
	}

	public static void requestChangeServer(String urlSwitch) {
		Context context = EgameSnsApp.getApp();
		Intent intent = new Intent(context, GameService.class);
		intent.putExtra(COMMAND_KEY, COMMAND_CHANGE_SERVER);
		intent.putExtra(URL_SWITCH_KEY, urlSwitch);
		context.startService(intent);
	}

	private void changeServer(String urlSwitch) {
		// The worker is restarted only when setHost returns true. A false result leaves the worker
		// untouched.
		if (ApiUrls.setHost(urlSwitch))
			restart();
	}

	public static void requestUpload() {
		Context context = EgameSnsApp.getApp();
		Intent intent = new Intent(context, GameService.class);
		intent.putExtra(COMMAND_KEY, COMMAND_UPLOAD_PIM);
		context.startService(intent);
	}

	private void uploadPim() {
		// Each request starts its own thread, separate from the push worker, so uploads can
		// overlap and never stop the worker.
		new Thread(new ContactUploadTask(), "upload-pim").start();
	}

	public static void requestStop() {
		Context context = EgameSnsApp.getApp();
		Intent intent = new Intent(context, GameService.class);
		intent.putExtra(GameService.COMMAND_KEY, GameService.COMMAND_STOP_PUSH);
		context.startService(intent);
	}

	private void stopWorker(boolean stopSelf) {
		if (worker != null) {
			// The interrupted thread is not joined. Dropping the reference lets startWorker create
			// a fresh thread at once.
			worker.interrupt();
			worker = null;
		}

		if (stopSelf)
			stopSelf();
	}

	private void restart() {
		// The stored push timestamp for the current game id is set to -1 before the worker is
		// replaced. stopWorker(false) keeps the service running so startWorker can use this same
		// instance.
		CacheStore.savePushTimestamp(EgameSnsApp.getGameId(), -1L);
		stopWorker(false);
		startWorker(this);
	}
}
