/*
 * Declares leaderboard queries, score submission and display; the query and submit calls return
 * nothing and take a callback id, and ScoreInfo describes one ranked entry.
 */
package com.lanlerel.platformlib.interfaces;

/**
 * Interface for all Leaderboard methods. 
 */
public interface LeaderboardInterface
{
	/**
	 * One leaderboard row: rank and score as longs, plus user name and id.
	 */
	public class ScoreInfo
	{
		public long m_Rank;
		public long m_Score;
		public String m_UserName;
		public String m_UserId;
	}
	
	public abstract void getPlayerScore (String iLeaderboardId, int iCallbackId);
	public abstract void getFriendScores (String iLeaderboardId, int iRange, int iCallbackId);
	public abstract void getOverallScores (String iLeaderboardId, int iRange, int iCallbackId);
	public abstract void submitScore (String iLeaderboardId, long iScore, int iCallbackId);
	public abstract void show (String iLeaderboardId);
	public abstract void showAll ();
}
