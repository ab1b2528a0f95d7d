package com.ralnoro.analytics.riskhp.mid.scenarios;

/**
 * Implementations return the text that defines the _scenlib library; failures propagate.
 */
public interface ScenarioLibnameDefinitionProvider {
  // Provides the definition of '_scenlib' when scenario directory
  // persistence is running on SAS.
  
  public String getScenLibDef() throws Exception;
  
}
