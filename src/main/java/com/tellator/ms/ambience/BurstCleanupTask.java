/*
 * Returns a burst's spark to the host pool, then removes it from the target map and the drawn
 * spark list.
 */
package com.tellator.ms.ambience;

class BurstCleanupTask implements Runnable{
	final BurstTask burst;
	final Spark spark;
	BurstCleanupTask(BurstTask delegator, Spark effect){
		burst = delegator;
		spark = effect;
	}
	@Override
	public void run(){
		burst.host.sparkPool.free(spark);
		burst.host.sparkTargets.remove(spark);
		burst.host.sparks.removeValue(spark, true);
	}
}
