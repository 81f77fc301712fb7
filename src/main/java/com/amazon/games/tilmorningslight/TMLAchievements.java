/*
 * Reports a currency total to the game service as progress on four gold achievements. The total is
 * turned into a percentage of each threshold (1, 100, 500 and 999), and each figure is sent in its
 * own updateProgress call.
 */
package com.amazon.games.tilmorningslight;

import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.AchievementsClient;

public class TMLAchievements
{
	public static void ReportCurrency(float totalCurrency, int agsRequestID)
	{
		AmazonGames agsGameCircleClient = AmazonGamesClient.getInstance();
		AchievementsClient achievementsClient = agsGameCircleClient.getAchievementsClient();
		// Progress is the total as a percent of the threshold; a total of 250 gives 25000, 250, 50
		// and about 25.03 for the four goals.
		float goldPercent_1 = (totalCurrency * 100) / 1;
		float goldPercent_100 = (totalCurrency * 100) / 100;
		float goldPercent_500 = (totalCurrency * 100) / 500;
		float goldPercent_999 = (totalCurrency * 100) / 999;
		
		// Each call sends its own request id, counting up from the incoming agsRequestID.
		achievementsClient.updateProgress( "EarnGold_1", goldPercent_1, agsRequestID++);
		achievementsClient.updateProgress( "EarnGold_100", goldPercent_100, agsRequestID++);
		achievementsClient.updateProgress( "EarnGold_500", goldPercent_500, agsRequestID++);
		// agsRequestID is a local copy, so the caller does not see these increments; a call with 7
		// uses ids 7 through 10.
		achievementsClient.updateProgress( "EarnGold_999", goldPercent_999, agsRequestID++);
	}	
}
