/*
 * Caches a ten-slot leaderboard and the player's own rank entry, filled from EgameSns and read by
 * index through the static getters. Each request sets busy and requestType before calling the SDK.
 * On success, its callback fills the entries and ends the request. On failure, dispatchFailure
 * uses requestType to mark that data stale or the score pending again. Five failures spaced under
 * ten minutes apart switch the class offline until startTimers runs again. initEntries must run
 * before any getter or callback, since both read the arrays directly.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.sdk.listener.impl.MyRankInfoReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.PlayersRankReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import java.util.ArrayList;
import java.util.Timer;

public class AntHouse
{
	static Timer timer;
	
	static RankEntry[] entries;
	static RankEntry myEntry;
	
	static boolean enabled = true;
	static boolean initEnd = false;
	
	static boolean myRankStale = true;
	static boolean rankStale = true;
	static boolean scorePending = false;
	
	static boolean busy = false;
	/**
	 * Must be assigned before each SDK call, because dispatchFailure reads it to choose the
	 * failure handler.
	 */
	static private byte requestType = 0; //0:request my score 1:request rank 2:request score update
	static int pendingIndex = 0;
	
	static private void beginRequest()
	{
		busy = true;
		pendingIndex = 0;
	}
	
	static void endRequest()
	{
		busy = false;
		pendingIndex = -1;
	}
	
	static void dispatchFailure()
	{
		// The request is ended before the handler runs, so busy is already cleared after any
		// failure.
		endRequest();
		switch (requestType)
		{
		case 0: onMyRankFetchFailed(); break;
		case 1: onRankFetchFailed(); break;
		case 2: onSubmitScoreFailed(); break;
		}
	}
	
	static private int failCount = 0;
	static private long lastFailTime = 0;
	static private void recordFailure()
	{
		long now = System.currentTimeMillis();
		// Failures more than 600000 ms (ten minutes) apart restart the count. Failures at 0, 2, 4,
		// 6 and 8 minutes reach five and go offline, while a failure 11 minutes after the last one
		// counts as 1.
		if (now > lastFailTime + 600000)
			failCount = 0;
		lastFailTime = now;
		failCount++;
		
		if (failCount >= 5)
			enterOfflineMode();
	}
	
	static boolean offline = false;
	static long offlineSince = 0;
	static private void enterOfflineMode()
	{
		Log.d("dxGame", "无法连接蚂蚁屋排行系统，10分钟后尝试重新连接。或onresume时重新尝试连接。");
		offline = true;
		offlineSince = System.currentTimeMillis();
		// Clearing the count means five fresh failures are needed to go offline again.
		failCount = 0;
	}
	
	static void initEntries()
	{
		entries = new RankEntry[10];
		myEntry = new RankEntry();
		for (int i = 0; i < entries.length; i++)
		{
			entries[i] = new RankEntry();
		}
	}
	
	static void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
	
	private static void fillPlaceholder(RankEntry target, int rank)
	{
		target.id = -1;
		// Ranks are one-based, so the placeholder at index 3 shows rank 4.
		target.rank = rank + 1;
		target.score = 0;
		target.nickname = "无玩家数据";
	}

	private static void fillFromItem(RankEntry target, RankItem item)
	{
		target.id = item.getId();
		target.rank = item.getRank();
		target.score = item.getScore();
		target.nickname = item.getNickname();
	}
	
	static void startTimers()
	{
		// Any earlier timer is cancelled, so only one refresh task and one poll task stay
		// scheduled.
		offline = false;
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		//排行榜刷新定时器 5分钟 一次
		timer.schedule(new RankRefreshTask(), 0, 5 * 60 * 1000);
		//轮询定时器 0.5秒 一次
		timer.schedule(new PollTask(), 0, 500);

	}
	
	public static int getID(int index)
	{
		// A negative index selects the player's own entry and 0 to 9 select a slot. Any other
		// index throws ArrayIndexOutOfBoundsException.
		if (index < 0)
		{
			return myEntry.id;
		}
		return entries[index].id;
	}
	
	public static String getName(int index)
	{
		if (index < 0)
		{
			return myEntry.nickname;
		}
		return entries[index].nickname;
	}
	
	public static int getRank(int index)
	{
		if (index < 0)
		{
			return myEntry.rank;
		}
		return entries[index].rank;
	}

	public static int getScore(int index)
	{
		if (index < 0)
		{
			return myEntry.score;
		}
		return entries[index].score;
	}

	public static boolean isInitEnd()
	{
		return initEnd;
	}
	
	static private int pendingScore = 0;
	
	public static void sendScore(int score)
	{
		// A score is queued only if it beats the known best and any queued score. With best 100
		// and 150 pending, 120 is ignored and 200 replaces it.
		if (score > myEntry.score && (!scorePending || score > pendingScore))
		{
			pendingScore = score;
			scorePending = true;
		}
	}

	static void submitScore()
	{
		beginRequest();
		requestType = 2;
		EgameSns.submitScore(pendingScore, new SubmitScoreCallback());
	}
	
	static void fetchRank()
	{
		beginRequest();
		requestType = 1;
		EgameSns.fetchRank(0, new RankFetchCallback());
	}
	
	static void fetchMyRank()
	{
		beginRequest();
		requestType = 0;
		EgameSns.fetchMyRankInfo(new MyRankCallback());
	}

	static void onSubmitScoreFailed()
	{
		// The same pendingScore stays queued so it can be submitted again.
		scorePending = true;
		recordFailure();
	}

	static void onRankFetchFailed()
	{
		rankStale = true;
		recordFailure();
	}

	static void onMyRankFetchFailed()
	{
		myRankStale = true;
		recordFailure();
	}
	
	// 提交成功后重新读取自己的成绩与排行榜
	static class SubmitScoreCallback extends SubmitScoreReqListener
	{
		@Override
		public void onSuccess(String response)
		{
			endRequest();
			// Both caches are marked stale because the new score can change the player's rank and
			// the top ten.
			myRankStale = true;
			rankStale = true;
		}
		
		@Override
		public void onFailed(String message)
		{
			dispatchFailure();
		}
	}
	
	// 前十名，不足十名的位置填占位数据
	static class RankFetchCallback extends PlayersRankReqListener
	{
		@Override
		public void onSuccess(ArrayList rankList)
		{
			for (int i = 0; i < entries.length; i++)
			{
				// A list shorter than ten leaves placeholders in the rest, and items past the
				// tenth are ignored.
				if (i < rankList.size())
					fillFromItem(entries[i], (RankItem) rankList.get(i));
				else
					fillPlaceholder(entries[i], i);
			}
			endRequest();
			// isInitEnd reports true only after the first successful rank fetch.
			initEnd = true;
		}
		
		@Override
		public void onFailed(String message)
		{
			dispatchFailure();
		}
	}
	
	static class MyRankCallback extends MyRankInfoReqListener
	{
		@Override
		public void onSuccess(RankItem rankItem)
		{
			fillFromItem(myEntry, rankItem);
			endRequest();
		}
		
		@Override
		public void onFailed(String message)
		{
			dispatchFailure();
		}
	}
}
