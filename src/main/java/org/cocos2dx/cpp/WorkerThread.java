/*
 * A thread named MyMessage that, when run, stops the Service it was built with.
 */
package org.cocos2dx.cpp;

import android.app.Service;

/**
 * MyMessage 的工作线程，随服务创建而启动；工作结束时停止该服务
 */
class WorkerThread extends Thread
{
	private final Service service;
	
	WorkerThread(Service service)
	{
		super("MyMessage");
		this.service = service;
	}
	
	@Override
	public void run()
	{
		service.stopSelf();
	}
}
