package com.tellator.sandcat.common.task;

/**
 * Told by a {@link TaskRunner} once the work queued on it has run.
 */
public interface AssetCallback {
	void onLoaded(TaskRunner task);
}
