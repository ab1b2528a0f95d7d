package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.risk.common.RiskSession;

/**
 * Loads the configuration prompts of a playpen's analysis stored process with the values of its risk project's
 * options and of the RMX options, and saves the prompts' values back to them.
 */
public interface RdConfigurationPromptController {
	PromptValuesInterface load(RiskSession session, String stpId, Playpen playpen) throws Exception;

	void save(RiskSession session, PromptValuesInterface prompts, String stpId, Playpen playpen) throws Exception;
}
