/*
 * Fills the score-card section of a UserGameInfoActivity from a list reply. The first item is
 * stored on the activity as a ScoreCardItem. It is then read back to set the text views for rank,
 * wins and losses, play time, play count, review and score.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.ScoreCardItem;

public class ScoreCardCallback extends GameListRequest {

	final UserGameInfoActivity activity;
	
	public ScoreCardCallback(UserGameInfoActivity activity, int requestId){
		super(requestId);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object result) {
		applyScoreCard((GameListResult) result);
	}
	
	public void applyScoreCard(GameListResult gameList) {

		// An empty list returns before any view is touched, so the views keep their earlier text.
		if (gameList.items.size() <= 0) {
			return;
		}
		// Only the first item is used, and the following lines read it back through getScoreCard.
		// Wins and losses are joined so that, for 12 and 3, the text reads "12胜  3败".
		UserGameInfoActivity.setScoreCard(activity, (ScoreCardItem) gameList.items.get(0));
		((TextView) activity.findViewById(R.id.tv_user_rank)).setText(UserGameInfoActivity.getScoreCard(activity)
				.getRank());
		((TextView)activity.findViewById(R.id.tv_top_score)).setText(String.valueOf(UserGameInfoActivity.getScoreCard(activity).getWinNumber())
				+ "胜  " + UserGameInfoActivity.getScoreCard(activity).getFailNumber() + "败");
		((TextView) activity.findViewById(R.id.tv_user_gametime)).setText(UserGameInfoActivity.getScoreCard(activity)
				.getPlayTime());
		((TextView)activity.findViewById(R.id.tv_game_times)).setText(String.valueOf(UserGameInfoActivity.getScoreCard(activity).getPlayTimes())
				+ "次");
		((TextView) activity.findViewById(R.id.tv_game_comment)).setText(UserGameInfoActivity.getScoreCard(activity)
				.getGame_reviews());
		((TextView)activity.findViewById(R.id.tv_user_score)).setText(UserGameInfoActivity.getScoreCard(activity).getHignScore());
		
	}
}
