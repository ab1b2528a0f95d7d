package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.Lockable;

/**
 * An entity of the solution (the environment a user works in), known by its name; a session locks
 * it while it changes the entity's shared data mart.
 */
public interface EntityContext extends Lockable<RiskSession> {
	String getName();

	void addDataMartUser(Object user);

	void removeDataMartUser(Object user);
}
