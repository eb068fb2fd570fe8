/*
 * Fixed set of worker threads in one thread group that share a FIFO task queue guarded by the
 * pool's monitor: execute appends a task and wakes the waiters, and take blocks until a task
 * exists.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.ArrayList;
import java.util.LinkedList;

public final class WorkerPool extends ThreadGroup {
  private static WorkerPool instance = null;
  private boolean shutdown = false;
  private LinkedList tasks = new LinkedList();
  private ArrayList workers = new ArrayList();

  private WorkerPool(int numberOfThreads) {
    super("TubeThreadPool");
    setDaemon(true);
    for (int i = 0; i < numberOfThreads; i++) {
      WorkerThread worker = new WorkerThread(this, i);
      workers.add(worker);
      worker.start();
    }
    AppLogger.info("TubeThreadPool", "TubeThreadPool is working!");
  }

  public static WorkerPool create(int threadCount) {
    return new WorkerPool(threadCount);
  }

  final synchronized Runnable take(int id) throws InterruptedException {
    while (tasks.size() == 0) {
      // With shutdown set, take returns null only once the queue is empty, so tasks already queued
      // are still handed out first.
      if (shutdown) return null;
      wait();
    }
    return (Runnable) tasks.removeFirst();
  }

  public synchronized void execute(Runnable task) {
    if (shutdown) throw new IllegalStateException();
    // A null task is ignored rather than queued.
    if (task != null) {
      tasks.add(task);
      notifyAll();
    }
  }
}
