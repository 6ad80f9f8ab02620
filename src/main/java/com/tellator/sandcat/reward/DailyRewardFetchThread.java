/*
 * Background thread that fetches network time into DailyRewards, decides whether a day has passed
 * since the request time, and then marks the status loaded.
 */
package com.tellator.sandcat.reward;

import com.badlogic.gdx.Gdx;
import com.tellator.sandcat.common.NetworkTime;

/*
 * @see DailyRewards
 */
final class DailyRewardFetchThread extends Thread {
	final long requestTime;
	
	DailyRewardFetchThread(final long requestTime) {
		super();
		
		this.requestTime = requestTime;
	}
	
	@Override
	public void run() {
		super.run();
		
		Gdx.app.log("Daily Reward", "Fetching daily reward status...");
		
		DailyRewards.fetching = true;
		DailyRewards.lastFetchTime = NetworkTime.fetch();
		DailyRewards.fetching = false;
		
		// 24*60*60*1000 = 86,400,000 ms, so a fetch returning 90,000,000 ms after requestTime
		// makes the reward available.
		DailyRewards.rewardAvailable = DailyRewards.lastFetchTime - requestTime >= 24*60*60*1000f;
		
		DailyRewards.loaded = true;
		
		Gdx.app.log("Daily Reward", "Got daily reward status: " + DailyRewards.rewardAvailable);
	}
}
