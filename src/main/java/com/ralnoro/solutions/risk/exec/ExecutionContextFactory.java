package com.ralnoro.solutions.risk.exec;

import com.ralnoro.risk.common.RiskSession;

/**
 * Makes the contexts that jobs run in, for the user of a source session.
 */
public interface ExecutionContextFactory {
	/** The session whose user, entity and playpen the new contexts take. */
	void setSourceSession(RiskSession session) throws Exception;

	ExecutionContext newExecutionContext() throws Exception;
}
