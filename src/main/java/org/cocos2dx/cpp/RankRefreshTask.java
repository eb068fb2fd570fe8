/*
 * Timer step that only marks both ranks stale; the following PollTask ticks fetch them, one per
 * tick.
 */
package org.cocos2dx.cpp;

import java.util.TimerTask;

/**
 * 标记排行榜与自己的排名需要重新读取，由 PollTask 发出请求
 */
class RankRefreshTask extends TimerTask
{
	@Override
	public void run()
	{
		AntHouse.rankStale = true;
		AntHouse.myRankStale = true;
	}
}
