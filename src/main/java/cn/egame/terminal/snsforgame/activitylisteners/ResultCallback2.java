package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.ArrayList;

/**
 * Represent a callback used to perform actions after the request finishes.
 *
 * @hide
 */
public interface ResultCallback2 {

    /**
     * @param results The result objects, may be null.
     * @param response The result code.
     * @param args Other parameters.
     */
    public void onResult(ArrayList results, int response, Object... args);

}
