/*
 * Runnable that shrinks a GameIntroduceTextview one line per step while holding the view's lock.
 * It posts each new line count to the view's handler with what=2 and sleeps 10 ms between steps,
 * until the minimum is reached.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Message;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

class CountDownTask implements Runnable {
	boolean finished;
	final IntroduceToggleListener owner;

	CountDownTask(IntroduceToggleListener owner) {
		this.owner = owner;
		finished = false;
	}

	public void run() {
		synchronized (GameIntroduceTextview.getLock(owner.textView)) {
			while (!finished) {
				// The stop test uses <=, so a count already at or below the minimum ends at once:
				// 3 lines against a minimum of 3 marks the view collapsed without sending any
				// message.
				if (GameIntroduceTextview.getCollapsedLines(owner.textView) <= GameIntroduceTextview
						.getMinLines(owner.textView)) {
					finished = true;
					GameIntroduceTextview.setExpanded(owner.textView, false);
				} else {
					GameIntroduceTextview.setCollapsedLines(owner.textView, GameIntroduceTextview
							.getCollapsedLines(owner.textView) - 1);
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = GameIntroduceTextview.getCollapsedLines(owner.textView);
					GameIntroduceTextview.getHandler(owner.textView).sendMessage(msg);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
