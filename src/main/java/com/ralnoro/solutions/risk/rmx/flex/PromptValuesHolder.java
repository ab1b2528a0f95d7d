package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.prompts.PromptValuesInterface;

/**
 * Prompt values of a stored process, with the id under which the prompt loader caches them for the
 * client.
 */
public class PromptValuesHolder {
	public final PromptValuesInterface values;
	public final String id;

	public PromptValuesHolder(PromptValuesInterface values, String id) {
		this.values = values;
		this.id = id;
	}
}
