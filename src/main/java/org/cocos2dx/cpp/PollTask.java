/*
 * Timer step that sends at most one AntHouse request per tick, in the order score, own rank, rank
 * list. It skips the tick while disabled or busy, and for ten minutes after going offline.
 */
package org.cocos2dx.cpp;

import java.util.TimerTask;

/**
 * 每次最多发出一个请求：先提交成绩，再读取自己的排名，最后读取排行榜
 */
class PollTask extends TimerTask
{
	@Override
	public void run()
	{
		if (!AntHouse.enabled || AntHouse.busy)
			return;
		if (AntHouse.offline)
		{
			// 离线模式下10分钟后再尝试连接
			if (System.currentTimeMillis() < AntHouse.offlineSince + 600000)
				return;
			AntHouse.offline = false;
		}
		
		if (AntHouse.scorePending)
		{
			// Each flag is cleared before its request is sent, so one set flag produces one send;
			// a repeat needs the flag to be set again.
			AntHouse.scorePending = false;
			AntHouse.submitScore();
		}
		else if (AntHouse.myRankStale)
		{
			AntHouse.myRankStale = false;
			AntHouse.fetchMyRank();
		}
		else if (AntHouse.rankStale)
		{
			AntHouse.rankStale = false;
			AntHouse.fetchRank();
		}
	}
}
