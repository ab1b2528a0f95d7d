package com.ralnoro.ci.services.common.promptbuilder;

/**
 * A prompt or a prompt group as the custom details builder edits it, by name and label.
 */
public class BaseDefinitionVO {
	public String name;
	public String label;
}
