/*
 * Watchdog that, after each interval, aborts a fetch still running and marks the reward loaded but
 * unavailable.
 */
package com.tellator.sandcat.reward;

final class RewardWatchdogThread extends Thread {
	
	@Override
	public void run() {
		super.run();
		
		try {
			while (true) {
				Thread.sleep(DailyRewards.refreshIntervalMs);
				
				if (DailyRewards.fetching) {
					DailyRewards.fetchThread.interrupt();
					DailyRewards.fetching = false;
					
					DailyRewards.lastFetchTime = 0;
					DailyRewards.rewardAvailable = false;
					DailyRewards.loaded = true;
				} else {
					// No fetch is running, so the watchdog stops.
					break;
				}
			}
		} catch (InterruptedException exc) {}
	}
}
