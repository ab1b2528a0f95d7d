/*
 * Looks up an engine's configuration by the engine's name.
 */
package com.ralnoro.tap.configuration.data;

import com.ralnoro.tap.configuration.EngineConfiguration;

public interface EngineConfigurationRepository {

	public EngineConfiguration getEngineConfiguration(String engineName);

}
