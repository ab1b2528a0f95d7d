package com.ralnoro.ci.services.common.util;

import org.springframework.util.StopWatch;

/**
 * Wrapper class for a spring stopwatch class StopWatch.
 * 
 *         Permitting us to potentially change the implementation class later.
 */
public class StopWatches {

	// ONLY way to create one.
	public static CIStopWatch createAndStart() {
		// The returned watch is already running; calling start() again before stop() is refused by
		// the Spring StopWatch.
		return new SimpleSpringStopwatchWrapper();
	}

	private static class SimpleSpringStopwatchWrapper implements CIStopWatch {

		private final StopWatch myWatch;

		SimpleSpringStopwatchWrapper() {
			myWatch = new StopWatch();
			myWatch.start();
		}

		@Override
		public String toString() {
			// Reports the Spring watch's short summary of total running time.
			return myWatch.shortSummary();
		}

		@Override
		public void start() {
			myWatch.start();
		}

		@Override
		public void stop() {
			myWatch.stop();
		}

	}

	public static interface CIStopWatch {

		void start();

		void stop();
	}

}
