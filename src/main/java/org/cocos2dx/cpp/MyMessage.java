/*
 * Starts a WorkerThread given this service when created, and refuses binding because onBind
 * returns null.
 */
package org.cocos2dx.cpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyMessage extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		new WorkerThread(this).start();
		super.onCreate();
	}

}
