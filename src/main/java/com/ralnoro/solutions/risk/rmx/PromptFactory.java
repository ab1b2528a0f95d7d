package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.TaskDescriptor;

/**
 * Implementation will setup base set of prompts for the task, except for
 * JOB_DESCRIPTION and prompting information.
 */
public interface PromptFactory {

	/**
	 * Implementation will setup base set of prompts for the task, except for
	 * JOB_DESCRIPTION and prompting information.
	 * 
	 * @throws Exception
	 */
	PromptValuesInterface getJobPrompts(RiskSession session, TaskDescriptor task,
			Playpen playpen) throws Exception;

}
