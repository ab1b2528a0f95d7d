/*
 * Checks that a stored process runner hands every chunk of the SAS log to a results handler that
 * asks for the log, once each and in order. A stub execution returns two chunks and then null from
 * readSASLog. The runner is built with only a session name and the handler, and its sendSasLog is
 * called directly.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.services.storedprocess.ExecutionBaseInterface;
import com.ralnoro.services.storedprocess.ExecutionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Passing a stored process's SAS log on to its handler. */
class AbstractProcessRunnerTest {

	@Test
	void theHandlerGetsEachLogChunkOnce() {
		final List<String> logs = new ArrayList<String>();
		// The handler ignores results and records each log text it receives; wantsLog returning
		// true is what lets the runner forward the log at all.
		StoredProcessResultsHandler handler = new StoredProcessResultsHandler() {
			public void handleResults(StoredProcessResult[] results) {
			}

			public boolean wantsLog() {
				return true;
			}

			public void handleLog(String sasLog) {
				logs.add(sasLog);
			}
		};
		// The stub reports status 0 and no exceptions, and serves one chunk per readSASLog call
		// regardless of the format and line arguments.
		ExecutionBaseInterface execution = new ExecutionBaseInterface() {
			private final String[] chunks = { "1 data a; run;", "2 proc print; run;" };
			private int next = 0;

			public int getStatus() {
				return 0;
			}

			public ExecutionException[] getExceptions() {
				return new ExecutionException[0];
			}

			public String readSASLog(int format, int lines) {
				// After the second chunk it returns null, which is where the runner is expected to
				// stop reading.
				return next < chunks.length ? chunks[next++] : null;
			}
		};
		// Every constructor argument except the session name and the handler is null or false, so
		// sendSasLog must manage with only those two.
		new StreamingProcessRunner(null, "session", null, handler, null, false).sendSasLog(execution);

		// The exact list catches a chunk that was dropped, repeated or reordered.
		assertEquals(Arrays.asList("1 data a; run;", "2 proc print; run;"), logs);
	}
}
