/*
 * Holds the views of one ranking row. They are found once on inflation and reused when RankAdapter
 * gets a recycled row.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RankViewHolder {
	ImageView headIcon;// 头像
	LinearLayout honorLayout;// 荣耀
	TextView nameText;// 昵称
	ImageView rankCrownIcon;
	TextView rankNumberText;// 排名
	TextView scoreText;// 分数
	final RankAdapter adapter;

	RankViewHolder(RankAdapter adapter) {
		this.adapter = adapter;
	}
}
