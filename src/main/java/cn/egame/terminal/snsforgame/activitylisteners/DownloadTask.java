package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务：在自己的线程中把 request 的地址下载到 DownloadPaths.downloadDir 下的 fileName + ".apk"。
 * 回调都在主线程中执行：文件开始写入时 onStarted(文件, 0)，进度变化时 onProgress，
 * 结束时 onInfo（result 为 0 表示成功，-1 表示失败或取消），每个任务只回调一次 onInfo。
 */
public class DownloadTask implements Runnable {
	private static Handler mainHandler = null;

	private final DownloadRequest request;
	private final File target;
	private boolean started = false;
	private volatile boolean cancelled = false;
	private boolean reported = false;

	public DownloadTask(DownloadRequest request) {
		this.request = request;
		this.target = new File(DownloadPaths.downloadDir, request.fileName + ".apk");
	}

	/**
	 * 只有第一次调用开始下载，已取消的任务不再开始
	 */
	public synchronized void start() {
		if (started || cancelled) {
			return;
		}
		started = true;
		new Thread(this, "download").start();
	}

	/**
	 * 停止下载（未完成的文件由下载线程删除），并以失败结束，队列中的下一个任务因此可以开始
	 */
	public void cancel() {
		cancelled = true;
		report(-1);
	}

	public void run() {
		boolean ok = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(request.uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			long total = conn.getContentLength();
			target.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(target);
			post(new Runnable() {
				public void run() {
					if (!reported) {
						request.listener.onStarted(target, 0);
					}
				}
			});
			byte[] buffer = new byte[8192];
			long bytes = 0;
			int percent = -1;
			int n;
			while (!cancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				bytes += n;
				int p = total > 0 ? (int) (bytes * 100 / total) : 0;
				if (p != percent) {
					percent = p;
					postProgress(bytes, p);
				}
			}
			ok = !cancelled;
		} catch (IOException e) {
			Logger.error("download", request.uri + " " + e);
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
				ok = false;
			}
			if (conn != null) conn.disconnect();
		}
		if (!ok) {
			target.delete();
		}
		report(ok ? 0 : -1);
	}

	private void postProgress(final long bytes, final int percent) {
		post(new Runnable() {
			public void run() {
				if (!reported) {
					request.listener.onProgress(bytes, percent);
				}
			}
		});
	}

	private void report(final int result) {
		post(new Runnable() {
			public void run() {
				if (reported) {
					return;
				}
				reported = true;
				DownloadInfo info = new DownloadInfo();
				info.bytes = target.length();
				info.result = result;
				request.listener.onInfo(info);
			}
		});
	}

	private static synchronized void post(Runnable r) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(r);
	}
}
