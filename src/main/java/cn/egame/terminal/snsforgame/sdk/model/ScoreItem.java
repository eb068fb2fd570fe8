/*
 * Pairs a score with a model string, and both values are fixed at construction.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public class ScoreItem {
    private String model;
    private int score;

    public ScoreItem(int score, String model) {
        this.model = model;
        this.score = score;
    }

    public String getModel() {
        return this.model;
    }

    public int getScore() {
        return this.score;
    }
}
