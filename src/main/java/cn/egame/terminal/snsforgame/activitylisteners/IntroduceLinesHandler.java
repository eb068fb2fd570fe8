/*
 * A Handler that sets how many lines a GameIntroduceTextview's inner text shows, taking the count
 * from msg.arg1. Messages with what 1 and 2 do the same thing, and any other value is ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;

public class IntroduceLinesHandler extends Handler {
    final GameIntroduceTextview textView;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so it must be
     * built on the UI thread for the setLines calls to be legal.
     */
    public IntroduceLinesHandler(GameIntroduceTextview gameIntroduceTextview){
        textView = gameIntroduceTextview;
    }
    @Override
    public void handleMessage(Message msg) {
        // arg1 carries the line count. For example, what = 1 with arg1 = 3 makes the text show
        // three lines.
        switch(msg.what){
            case 1:
                GameIntroduceTextview.getIntroduceText(textView).setLines(msg.arg1);
                break;
            case 2:
                GameIntroduceTextview.getIntroduceText(textView).setLines(msg.arg1);
                break;
        }
        super.handleMessage(msg);
    }


}
