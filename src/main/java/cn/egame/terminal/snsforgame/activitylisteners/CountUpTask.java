/*
 * Runnable that grows a GameIntroduceTextview one line per step while holding the view's lock. It
 * posts each new line count to the view's handler with what=1 and sleeps 10 ms between steps,
 * until target lines are shown, then marks the view expanded.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Message;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

class CountUpTask implements Runnable {
	boolean finished;
	private final int target;
	final IntroduceToggleListener owner;

	CountUpTask(IntroduceToggleListener owner, int target) {
		this.owner = owner;
		this.target = target;
		finished = false;
	}

	public void run() {
		synchronized (GameIntroduceTextview.getLock(owner.textView)) {
			while (!finished) {
				// With the count at 3 and target 6, three messages carry 4, 5 and 6 before
				// finished is set; a count already at or above target posts nothing.
				if (GameIntroduceTextview.getCollapsedLines(owner.textView) >= target) {
					finished = true;
					GameIntroduceTextview.setExpanded(owner.textView, true);
				} else {
					GameIntroduceTextview.setCollapsedLines(owner.textView, GameIntroduceTextview
							.getCollapsedLines(owner.textView) + 1);
					Message msg = new Message();
					msg.what = 1;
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
