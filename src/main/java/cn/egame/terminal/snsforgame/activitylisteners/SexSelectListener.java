/*
 * Receives the chosen sex from SexChooseClickListener as 1 for male, 2 for female, or 0 when
 * nothing is checked.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public interface SexSelectListener {
    /**
     *  传递选择的性别
     * @param sex
     */
    void onSexSelected(int sex);
}
