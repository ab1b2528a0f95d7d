package com.ralnoro.analytics.mo.services.impl;

/**
 * The optimization engine's program, log and output that the optimization setup returns, handed
 * to the stored process that runs the engine; each is empty until set.
 */
public class OptimizationEngineParameters {

	private String optengineProgram = "";
	private String optengineLog = "";
	private String optengineOut = "";

	public String getOptengineProgram() {
		return optengineProgram;
	}

	public void setOptengineProgram(String optengineProgram) {
		this.optengineProgram = optengineProgram;
	}

	public String getOptengineLog() {
		return optengineLog;
	}

	public void setOptengineLog(String optengineLog) {
		this.optengineLog = optengineLog;
	}

	public String getOptengineOut() {
		return optengineOut;
	}

	public void setOptengineOut(String optengineOut) {
		this.optengineOut = optengineOut;
	}
}
