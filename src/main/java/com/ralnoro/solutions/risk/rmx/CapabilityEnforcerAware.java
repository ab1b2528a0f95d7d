package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.solutions.risk.CapabilityEnforcer;

/**
 * A bean that is handed the capability enforcer it checks its operations with.
 */
public interface CapabilityEnforcerAware {
	void setCapabilityEnforcer(CapabilityEnforcer enforcer);
}
