package work;

import java.util.HashMap;
import java.util.Map;

import workcore.RunnableTimer;
import workcore.WorkLogger;

import workmodel.WorkSpecRecord;

/**
 * Keeps one pending delayed runnable per work id and hands the work to the scheduler when its time
 * comes.
 */
public class DelayedWorkTracker {

	static final String TAG = WorkLogger.tagFor("DelayedWorkTracker");

	final WorkScheduler scheduler;
	private final RunnableTimer alarm;

	private final Map<String, Runnable> runnables;

	public DelayedWorkTracker(WorkScheduler scheduler, RunnableTimer alarm) {
		this.scheduler = scheduler;
		this.alarm = alarm;
		this.runnables = new HashMap<>();
	}

	public void schedule(final WorkSpecRecord workSpec) {
		// Cancels any earlier runnable for the same id so that only the latest schedule call
		// fires.
		Runnable remove = runnables.remove(workSpec.id);
		if (remove != null) {
			alarm.cancel(remove);
		}

		// Create the runnable.
		final Runnable runnable =
				new Runnable() {
					@Override
					public void run() {
						WorkLogger.get().log(TAG, String.format("Scheduling work %s", workSpec.id));
						scheduler.schedule(workSpec);
					}
				};

		// Store it, and schedule it.
		runnables.put(workSpec.id, runnable);
		long now = System.currentTimeMillis();
		// The difference is negative when the next run time has already passed. The timer then
		// receives a negative delay.
		long diff = workSpec.nextRunTime() - now;
		alarm.scheduleWithDelay(diff, runnable);
	}

	/**
	 * Does nothing for an id that has no pending runnable.
	 */
	public void cancel(String workSpecId) {
		Runnable runnable = runnables.remove(workSpecId);
		if (runnable != null) {
			alarm.cancel(runnable);
		}
	}

}
