package com.ralnoro.bicommon.admin.services.server.impl;

/**
 * One step of a job of the administration services, with the options that its run is given.
 */
public class SASStep {

	/** The options of a step's run. */
	public static class StepOptions {
		private boolean statusCheckingEnabled = true;
		private boolean waitOnSubmit = true;
		private long maxExecutionTime;

		public boolean isStatusCheckingEnabled() {
			return statusCheckingEnabled;
		}

		public void setStatusCheckingEnabled(boolean statusCheckingEnabled) {
			this.statusCheckingEnabled = statusCheckingEnabled;
		}

		public boolean isWaitOnSubmit() {
			return waitOnSubmit;
		}

		public void setWaitOnSubmit(boolean waitOnSubmit) {
			this.waitOnSubmit = waitOnSubmit;
		}

		public long getMaxExecutionTime() {
			return maxExecutionTime;
		}

		public void setMaxExecutionTime(long maxExecutionTime) {
			this.maxExecutionTime = maxExecutionTime;
		}
	}

	public StepOptions options = new StepOptions();

	public StepOptions getOptions() {
		return options;
	}
}
