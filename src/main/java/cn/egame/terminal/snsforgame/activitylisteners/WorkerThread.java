/*
 * Worker loop of a WorkerPool: each thread takes tasks under its own id until take returns null or
 * is interrupted, and it outlives any task that throws.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * WorkerPool 的工作线程：循环取出任务执行，取到 null 时结束
 */
class WorkerThread extends Thread {
	private final WorkerPool pool;
	private final int id;

	WorkerThread(WorkerPool pool, int id) {
		// WorkerPool is the ThreadGroup of these threads; as daemons they do not keep the process
		// alive.
		super(pool, "TubeThread-" + id);
		this.pool = pool;
		this.id = id;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			Runnable task;
			try {
				task = pool.take(id);
			} catch (InterruptedException e) {
				return;
			}
			if (task == null) {
				return;
			}
			try {
				task.run();
			} catch (Throwable t) {
				Logger.error("TubeThreadPool", "task failed: " + t);
			}
		}
	}
}
