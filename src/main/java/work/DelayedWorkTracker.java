/*
 * Postpones handing a WorkSpec to a Scheduler until its next run time, by posting a runnable
 * through a RunnableScheduler. Runnables are kept by work id, so each id has at most one pending
 * runnable: schedule replaces any earlier one and cancel removes it.
 */
package work;

import java.util.HashMap;
import java.util.Map;

import androidx.work.RunnableScheduler;
import androidx.work.Logger;
import androidx.work.impl.Scheduler;

import androidx.work.impl.model.WorkSpec;

public class DelayedWorkTracker {

	static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

	final Scheduler scheduler;
	private final RunnableScheduler alarm;

	/**
	 * Maps work id to its pending runnable so it can be cancelled by id later.
	 */
	private final Map<String, Runnable> runnables;

	public DelayedWorkTracker(Scheduler scheduler, RunnableScheduler alarm) {
		this.scheduler = scheduler;
		this.alarm = alarm;
		this.runnables = new HashMap<>();
	}

	public void schedule(final WorkSpec workSpec) {
		// Rescheduling the same id cancels the earlier runnable, so the work is not handed over
		// twice.
		Runnable remove = runnables.remove(workSpec.id);
		if (remove != null) {
			alarm.cancel(remove);
		}

		// Create the runnable.
		final Runnable runnable =
				new Runnable() {
					@Override
					public void run() {
						Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
						scheduler.schedule(workSpec);
					}
				};

		// Store it, and schedule it.
		runnables.put(workSpec.id, runnable);
		long now = System.currentTimeMillis();
		// The delay is the gap from now to the next run time; e.g. a next run 5000 ms from now
		// gives a delay of 5000.
		long diff = workSpec.calculateNextRunTime() - now;
		alarm.scheduleWithDelay(diff, runnable);
	}

	public void cancel(String workSpecId) {
		// Removing before cancelling leaves no entry behind, and an unknown id does nothing.
		Runnable runnable = runnables.remove(workSpecId);
		if (runnable != null) {
			alarm.cancel(runnable);
		}
	}

}
