package com.ralnoro.analytics.forecasting.storedprocess;

/**
 * Thrown while a stored process's prompts are resolved when a prompt that needs a selection has no
 * value to choose from; it names the prompt (its label and description).
 */
public class ParameterHasEmptySelectionException extends StoredProcessException {

	private static final long serialVersionUID = 1L;

	private String parameterName;

	private String parameterDescription;

	public ParameterHasEmptySelectionException() {
		super("No value to select for a stored process parameter", 24583, null);
	}

	/** The prompt's label. */
	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	/** The prompt's description. */
	public String getParameterDescription() {
		return parameterDescription;
	}

	public void setParameterDescription(String parameterDescription) {
		this.parameterDescription = parameterDescription;
	}
}
