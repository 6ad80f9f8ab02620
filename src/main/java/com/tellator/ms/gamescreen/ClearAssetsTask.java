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
        task.screen.swipeIcon.b();
        task.screen.swipeLabel.b();
        task.screen.swipeIcon.j();
        task.screen.swipeLabel.j();
        // From here on, swipeIcon and swipeLabel are null. Later users on the screen must allow
        // for that.
        task.screen.swipeIcon = null;
        task.screen.swipeLabel = null;
	}
}
