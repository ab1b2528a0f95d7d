/*
 * Lets an object receive the current credit risk session.
 */
package com.ralnoro.analytics.risk.erm;

public interface SessionAware {

	void setSession(CreditRiskSession crSession);
	
}
