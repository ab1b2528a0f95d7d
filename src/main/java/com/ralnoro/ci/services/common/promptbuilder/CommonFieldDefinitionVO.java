package com.ralnoro.ci.services.common.promptbuilder;

/**
 * A prompt as the builder edits it: whether it is required and the custom detail tag it carries.
 */
public class CommonFieldDefinitionVO extends BaseDefinitionVO {
	public boolean required;
	public String customDetailTagName;
}
