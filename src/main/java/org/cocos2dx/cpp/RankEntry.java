/*
 * One row of the rank table: user id, rank, score and nickname, with the nickname starting as "".
 */
package org.cocos2dx.cpp;

/**
 * 排行榜中的一项，由 AntHouse 的 get 方法读给游戏
 */
class RankEntry
{
	int id;
	int rank;
	int score;
	String nickname = "";
}
