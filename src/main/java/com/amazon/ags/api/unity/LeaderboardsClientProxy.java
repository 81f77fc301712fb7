package com.amazon.ags.api.unity;

/**
 * Proxy interface for the Leaderboards
 * 
 */
public interface LeaderboardsClientProxy {
	/**
	 * Submit a score for a leaderboard for the player
	 * @param leaderboardId The leaderboard id to submit to
	 * @param score the score to submit
	 * @param clientData Optional client data object to keep track/identify when calling back.
	 */
	public void submitScore(String leaderboardId, long score, int clientData);
	
	/**
	 * Shows the leaderboards overlay to the player.
	 */
	public void showLeaderboardsOverlay();
	
	/**
	 * Asynchronously request an array of 
	 * scores for the player.
	 * @param leaderboardId the leaderboard id to get scores for
	 * @param timeScope the time scope for which to get scores
	 * @param clientData Optional client data object to keep track/identify when calling back.
	 */
	public void requestScores(String leaderboardId, int timeScope, int clientData);
	
	/**
     * Asynchronously request a single score for a player.
     * @param leaderboardId the leaderboard id to get score for
     * @param playerId The player id to get the score for
     * @param timeScope the time scope for which to get scores
     * @param clientData Optional client data object to keep track/identify when calling back.
     */
     public void requestScoreForPlayer(String leaderboardId,String playerId, int timeScope, int clientData);
    
	
	/**
     * Asynchronously request for an array of leaderboards
     * @param clientData Optional client data object to keep track/identify when calling back.
     */
    public void requestLeaderboards(int clientData);
    
    /**
     * Asynchronously request the local player's score.
     * @param leaderboardId the ID of the leaderboard to get the Local player's highest score for
     * @param timeScope the time scope for which to get this score
     * @param clientData Optional client data object to keep track/identify when calling back.
     */
    public void requestLocalPlayerScore(String leaderboardId, int timeScope, int clientData);
    
        
    /**
     * Asynchronously request the percentile ranks of a leaderboard.
     * @param leaderboardId  the ID of the leaderboard to get percentile ranks for
     * @param timeScope the time scope for which to get this score
     * @param clientData Optional client data object to keep track/identify when calling back.
     */
    public void requestPercentileRanks(String leaderboardId, int timeScope, int clientData);
    
    /**
     * Asynchronously request the percentile ranks of a leaderboard for a player.
     * @param leaderboardId  the ID of the leaderboard to get percentile ranks for
     * @param timeScope the time scope for which to get this score
     * @param clientData Optional client data object to keep track/identify when calling back.
     */
    public void requestPercentileRanksForPlayer(String leaderboardId, String playerId, int timeScope, int clientData);
    

}
