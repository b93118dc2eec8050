/*
 * A scheduled executor with one worker thread, so submitted tasks never overlap; executeDelayed
 * takes its delay in milliseconds.
 */
package seldanex;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Scheduler extends ScheduledThreadPoolExecutor {

	public Scheduler() {
		super(1);
	}

	public void executeDelayed(Runnable task, long millis) {
		schedule(task, millis, TimeUnit.MILLISECONDS);
	}
}
