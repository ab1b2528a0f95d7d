package com.ralnoro.ci.services.common.environment;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.plugins.Component;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.Map;

/**
 * A plug-in's part of the environment settings: the prompts it adds to the settings dialog, the
 * check of the values submitted, and the use of the settings once saved.
 */
public abstract class EnvironmentDataComponent implements Component {

	/** The given prompt values with this component's prompts added, set from the settings. */
	public abstract PromptValuesInterface getEnvironmentPrompts(PromptValuesInterface pvi, EnvironmentRecord environmentData);

	/** Checks the submitted values (by prompt name) and copies them into the settings. */
	public abstract EnvironmentRecord validateEnvironmentData(Map<String, Object> promptMap, EnvironmentRecord environmentData)
			throws CIException;

	/** Puts the saved settings to use. */
	public abstract void updateEnvironmentData(EnvironmentRecord environmentData);
}
