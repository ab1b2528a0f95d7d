package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider;

/**
 * Command that creates a new subset analysis node.
 * 
 */
public abstract class BaseDrillToAnalysisCommand extends ThreadedCommand {

	private IDrillToAnalysisProvider _provider;

	/**
	 * Initializes the command with the given {@code DrillToAnalysisProvider}.
	 * 
	 * @param drillToProvider
	 *            {@code DrillToAnalysisProvider} implementation for creating rules to be used to create the node's data filter
	 */
	protected BaseDrillToAnalysisCommand(IDrillToAnalysisProvider drillToProvider) {
		// Stored as given, with no null check; each execution passes it to a new subset node
		// command.
		_provider = drillToProvider;
	}

	/**
	 * Returns the {@code DrillToAnalysisProvider} implementation for creating rules to be used in creating the node's data filter.
	 * 
	 * @return provided implementation
	 */
	protected IDrillToAnalysisProvider getDrillToAnalysisProvider() {
		return _provider;
	}

	/** {@inheritDoc} */
	protected void execute() throws Exception {
		// A fresh nested command is built on every execution and run without an action.
		NewSubsetAnalysisNodeCommand newAnalNodeCmd = new NewSubsetAnalysisNodeCommand(getDrillToAnalysisProvider());

		newAnalNodeCmd.run();
	}
}
