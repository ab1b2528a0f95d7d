/*
 * Runs a supplied Runnable as a RiskItemCommand that shows no prompt, because createRiskItemPrompt
 * returns null. The runnable can be given at construction, optionally with a busy message passed
 * to the superclass, or set later with setRunnable.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class RiskItemRunnable extends RiskItemCommand {
	private Runnable _runnable;
	public RiskItemRunnable() {
		super();
	}
	public RiskItemRunnable(Runnable runnable) {
		this();
		setRunnable(runnable);
	}
	
	public RiskItemRunnable(Runnable runnable, String busyMsg) {
		super(busyMsg);
		this.setRunnable(runnable);
	}
	
	public void setRunnable(Runnable runnable){
		_runnable = runnable;
	}

	public Runnable getRunnable() {
		return _runnable;
	}

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}
	
	/**
	 * A null runnable makes execution a no-op rather than an error.
	 */
	@Override
	protected void doCommand(EventObject event, Object context) throws Exception {
		Runnable runnable = this.getRunnable();
		if(runnable != null)
			runnable.run();
	}

}
