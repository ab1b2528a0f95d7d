package com.ralnoro.ci.services.common.customdetails;

/**
 * A prompt as the viewer shows it: its value, whether it is required, and its constraints (the
 * custom detail tags it carries).
 */
public class PromptsFieldVO extends GroupFieldBaseVO {
	public Object value;
	public boolean required;
	public BaseConstraintsVO constraints;
}
