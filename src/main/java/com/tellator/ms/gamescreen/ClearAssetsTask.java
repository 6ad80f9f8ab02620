/*
 * Detaches the swipe icon and label held by the RestoreTask's screen, clears their actions and
 * listeners, and nulls both fields.
 */
package com.tellator.ms.gamescreen;

class ClearAssetsTask
implements Runnable
{
	final RestoreTask task;

	ClearAssetsTask(RestoreTask restoreTask)
	{
		task = restoreTask;
	}

	public void run()
	{
        task.screen.swipeIcon.remove();
        task.screen.swipeLabel.remove();
        task.screen.swipeIcon.clear();
        task.screen.swipeLabel.clear();
        task.screen.swipeIcon = null;
        task.screen.swipeLabel = null;
	}
}
