package com.tellator.sandcat.reward;

public final class DailyRewards {
	/**
	 * The time returned by the last fetch.
	 */
	public static long lastFetchTime;
	
	
	/**
	 * Whether the status is currently loaded
	 */
	public static boolean loaded;
	
	/**
	 * Whether the status is currently being fetched
	 */
	public static boolean fetching;
	
	/**
	 * Whether the daily reward is available
	 */
	public static boolean rewardAvailable;
	
	/**
	 * How long the watchdog sleeps before it abandons a fetch that is still running.
	 */
	public static long refreshIntervalMs = 3000l;
	
	private static Thread watchdogThread;
	static Thread fetchThread;
	
	/**
	 * Does nothing while a status is already loaded or a fetch is marked running. The watchdog is
	 * optional.
	 */
	public static synchronized void startFetch(final long requestTime, boolean watchdog) {
		if (!loaded && !fetching) {
			fetching = true;
			fetchThread = new DailyRewardFetchThread(requestTime);
			fetchThread.start();
			
			if (watchdog) {
				if (watchdogThread == null || watchdogThread.getState() != Thread.State.NEW) {
					watchdogThread = new RewardWatchdogThread();
				}
				
				watchdogThread.start();
			}
		}
	}
}
