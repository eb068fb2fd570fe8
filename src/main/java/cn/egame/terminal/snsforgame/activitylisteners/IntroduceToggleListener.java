/*
 * A click listener that expands or collapses a GameIntroduceTextview by starting a new background
 * thread. It runs CountUpTask when the text is not expanded and CountDownTask when it is.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

public class IntroduceToggleListener implements View.OnClickListener {
    final GameIntroduceTextview textView;

    public IntroduceToggleListener(GameIntroduceTextview gameIntroduceTextview) {
        textView = gameIntroduceTextview;
    }

    @Override
    public void onClick(View v) {
        // Read on the UI thread before any thread starts. The count is handed to CountUpTask only;
        // CountDownTask gets just the listener.
        int lineNum = GameIntroduceTextview.getIntroduceText(textView).getLineCount();
        // The expanded flag is read at click time, so each click picks its direction from the
        // current state.
        if (!GameIntroduceTextview.isExpanded(textView)) {
            new Thread(new CountUpTask(IntroduceToggleListener.this, lineNum)).start();
        } else {
            new Thread(new CountDownTask(IntroduceToggleListener.this)).start();
        }
    }
}
