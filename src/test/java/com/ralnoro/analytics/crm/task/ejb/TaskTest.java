/*
 * Checks how Task.execute records a run's outcome in its status. One anonymous task throws an
 * ApplicationException on its first run and succeeds on its second, so the status must go from
 * FAILED to COMPLETED with the problem cleared. Another throws an Error, which execute passes on
 * after marking the task FAILED.
 */
package com.ralnoro.analytics.crm.task.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.task.client.JobType;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import org.junit.jupiter.api.Test;

/** A task run again after a failed run. */
class TaskTest {

	@Test
	void aSuccessfulRerunCompletes() {
		Task task = new Task() {
			private int runs;
			protected void doExecute() throws ApplicationException {
				// The post-increment compares the old count, so only the first call sees 0 and
				// throws.
				if (runs++ == 0)
					throw new ApplicationException("first run fails");
			}
			protected Object doGetExecutionResult() { return null; }
			public boolean isExecuteImmediately() { return true; }
			public JobType getType() { return JobType.QUERY; }
		};
		// An ApplicationException from doExecute does not escape execute; it is recorded as a
		// FAILED status instead.
		task.execute();
		assertEquals(TaskStatus.FAILED, task.getStatus());
		task.execute();
		assertEquals(TaskStatus.COMPLETED, task.getStatus());
		// A successful rerun must also clear the problem left by the failed run.
		assertNull(task.getProblem());
	}

	@Test
	void aRunEndedByAnErrorFails() {
		Task task = new Task() {
			protected void doExecute() {
				// An Error is not an Exception, so this checks that execute handles failures
				// outside the usual exception types.
				throw new NoClassDefFoundError("com/example/Missing");
			}
			protected Object doGetExecutionResult() { return null; }
			public boolean isExecuteImmediately() { return true; }
			public JobType getType() { return JobType.QUERY; }
		};
		// The Error reaches the caller, yet the status must already read FAILED.
		assertThrows(NoClassDefFoundError.class, task::execute);
		assertEquals(TaskStatus.FAILED, task.getStatus());
	}
}
