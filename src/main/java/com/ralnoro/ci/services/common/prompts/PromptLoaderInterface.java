/*
 * Declares lookups of prompt values by one or two strings, loading values under a session id, and
 * session teardown.
 */
package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.prompts.PromptValuesInterface;

public interface PromptLoaderInterface {
	PromptValuesInterface getPromptValues(String arg0);

	PromptValuesInterface getPrompts(String arg0, String arg1);

	String loadPrompts(String sessionId, PromptValuesInterface values);

	void sessionDestroyed(String sessionId);

}
