package com.tellator.sandcat.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

/**
 * Allows tasks to be scheduled by time intervals, instead of tying them to frame updates.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private static final String TAG = TaskScheduler.class.getSimpleName();

    public static int INFINITE = -1;

    private Array tasks = new Array();
    private Array readyTasks = new Array();

    private boolean enabled = true;
    private boolean postToGdx = true;
    private boolean debug;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }

        return instance;
    }

    public static boolean isDisposed() {
        return instance == null;
    }

    /**
     * Schedules a task to be run after a constant time interval.
     * 
     * @param runnable
     *            The task.
     * @param interval
     *            The interval between executions.
     * @param repeats
     *            Amount of times to run the task. Use {@link #INFINITE} to run indefinitely.
     */
    public void addTask(Runnable runnable, float interval, int repeats) {
        TimedTask runner = Pools.obtain(TimedTask.class);
        runner.action = runnable;
        runner.repeatsLeft = repeats;
        runner.interval = interval;
        runner.timeLeft = interval;

        tasks.add(runner);

        if (debug) {
            Gdx.app.debug(TAG, "Scheduled " + runnable.toString());
        }
    }

    public void cancel(Runnable runnable) {
        for (int i = 0; i < tasks.size; i++) {
            TimedTask task = (TimedTask) tasks.get(i);

            if (task.action == runnable) {
                tasks.removeIndex(i);

                if (debug && task.action != null) {
                    Gdx.app.debug(TAG, "Canceled " + task.action.toString());
                }

                Pools.free(task);
                break;
            }
        }
    }

    public void setPostToGdx(boolean postToGdx) {
        this.postToGdx = postToGdx;
    }

    public void update(float elapsed) {
        if (!enabled) {
            return;
        }

        for (int i = 0; i < tasks.size; i++) {
            TimedTask task = (TimedTask) tasks.get(i);
            if (task.timeLeft <= 0f) {
                if (debug) {
                    Gdx.app.debug(TAG, "Finished: " + task.action.toString());
                }

                readyTasks.add(task);
            } else {
                task.timeLeft -= elapsed;
            }
        }

        while (readyTasks.size > 0) {
            TimedTask task = (TimedTask) readyTasks.first();

            if (postToGdx) {
                if (debug) {
                    Gdx.app.debug(TAG, "Posting " + task.action.toString() + " (" + task.repeatsLeft
                            + " execs, after " + task.interval + " sec)");
                }

                // Only the last run posts the task itself, which returns it to the pool once it
                // has run; earlier runs post the action, as the task stays scheduled.
                Gdx.app.postRunnable(task.repeatsLeft == 0 ? task : task.action);
            } else {
                if (debug) {
                    Gdx.app.debug(TAG, "Running " + task.action.toString() + " (" + task.repeatsLeft
                            + " execs, after " + task.interval + " sec)");
                }

                task.action.run();
            }

            if (task.repeatsLeft == INFINITE || task.repeatsLeft > 0) {
                if (task.repeatsLeft != INFINITE) {
                    task.repeatsLeft--;
                }

                task.timeLeft = task.interval;
            } else {
                tasks.removeValue(task, true);

                if (debug) {
                    Gdx.app.debug(TAG, "Removed " + task.action.toString());
                }
            }

            readyTasks.removeIndex(0);
        }
    }

    /**
     * Schedules a runnable that is run only once.
     */
    public void schedule(Runnable runnable, float interval) {
        addTask(runnable, interval, 0);
    }

    public static void scheduleTask(Runnable runnable, float triggerTime) {
        TaskScheduler scheduler = getInstance();
        scheduler.schedule(runnable, triggerTime);
    }

}
