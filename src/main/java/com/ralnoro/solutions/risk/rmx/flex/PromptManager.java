package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.rmx.Playpen;

import java.util.List;
import java.util.Map;

/**
 * Loads the prompts of stored processes for a session and keeps them, by task path, in the
 * session's prompt cache.
 */
public interface PromptManager {
	Map<String, String> loadPromptsForTasks(RiskSession session, List<String> taskUrls) throws Exception;

	PromptValuesHolder loadPromptsForStoredProcess(RiskSession session, String path) throws Exception;

	PromptValuesHolder loadPromptsForStoredProcess(RiskSession session, String path, PromptValuesInterface promptValues) throws Exception;

	PromptValuesHolder loadJobLevelPrompts(RiskSession session, TaskDescriptor task, Playpen playpen) throws Exception;

	Map<String, PromptValuesHolder> getCache(RiskSession session);

	void clearCache(RiskSession session);
}
