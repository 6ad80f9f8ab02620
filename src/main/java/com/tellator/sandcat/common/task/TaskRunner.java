package com.tellator.sandcat.common.task;

import com.badlogic.gdx.utils.Array;
import com.tellator.sandcat.common.Flags;

/**
 * Shared work queue, worked off on the render thread by
 * {@link com.tellator.sandcat.SandCatGame#render()}. Once the queue is empty again, its
 * {@link AssetCallback} is told, so follow-up work runs after every queued task.
 */
public class TaskRunner {
	/**
	 * Flag: run one task per frame instead of the whole queue at once.
	 */
	public static final long ONE_PER_FRAME = 8L;

	private static TaskRunner instance;

	private final Array tasks = new Array();
	private AssetCallback callback;
	private long flags;

	public static TaskRunner getInstance() {
		if (instance == null) {
			instance = new TaskRunner();
		}

		return instance;
	}

	/**
	 * Same as {@link #getInstance()}.
	 */
	public static TaskRunner obtain() {
		return getInstance();
	}

	/**
	 * @return true if there is no runner yet or nothing is queued on it.
	 */
	public static boolean isIdle() {
		return instance == null || instance.tasks.size == 0;
	}

	/**
	 * Queues the tasks. They run in order from {@link #process()}.
	 */
	public void execute(Runnable... runnables) {
		for (int i = 0; i < runnables.length; i++)
			tasks.add(runnables[i]);
	}

	/**
	 * Same as {@link #setCallback(AssetCallback)}: the runner holds one callback.
	 */
	public void add(AssetCallback callback) {
		setCallback(callback);
	}

	/**
	 * Sets the callback told whenever the queue has been worked off. It stays set until replaced,
	 * or cleared with null.
	 */
	public void setCallback(AssetCallback callback) {
		this.callback = callback;
	}

	/**
	 * @param flags
	 *            the flags, e.g. {@link #ONE_PER_FRAME}
	 */
	public void setFlags(long flags) {
		this.flags = flags;
	}

	/**
	 * Runs the queued tasks, or only the first with {@link #ONE_PER_FRAME}, then tells the callback
	 * if the queue is empty.
	 */
	public void process() {
		if (tasks.size == 0)
			return;
		// Removed before running, so a failing task is not run again.
		if (Flags.hasFlags(flags, ONE_PER_FRAME))
			((Runnable) tasks.removeIndex(0)).run();
		else
			while (tasks.size > 0)
				((Runnable) tasks.removeIndex(0)).run();
		if (tasks.size == 0 && callback != null)
			callback.onLoaded(this);
	}
}
