/*
 * Carries a step's name, description and code, all fixed at construction, plus an options object
 * that stays changeable. SASJob reads the name and code when it turns each step into a task,
 * putting its pre-code before the step's code.
 */
package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;

/**
 * One step of a job of the administration services, with the options that its run is given.
 */
public class SASStep {

	/** The options of a step's run. */
	public static class StepOptions {
		private boolean statusCheckingEnabled = true;
		/**
		 * Starts true, while SASJob's own waitOnSubmit flag starts false.
		 */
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

	/**
	 * Public and also returned by getOptions, so callers can change or replace it directly.
	 */
	public StepOptions options = new StepOptions();

	private final String name;
	private final String description;
	/**
	 * May be null; SASJob then uses an empty string as this step's part of the code.
	 */
	private final CodeSegment code;

	public SASStep(String name, String description, CodeSegment code) {
		this.name = name;
		this.description = description;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public CodeSegment getCode() {
		return code;
	}

	public StepOptions getOptions() {
		return options;
	}
}
