package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;
import java.util.Map;

public class ValidationReport implements Serializable {
  private static final long serialVersionUID = 1;

	public boolean initialized; // if false, no data           
  /**
   * The maps have no initializer, so they are null until assigned.
   */
  public Map<String, Long[]> macroVersion; // name, [lower, upper] range of version numbers
  public Map<String, Integer> setinit;     // name, granted capability that matches the required capability
  public int versionFailures = 0;
  public int licenseFailures = 0;

  /**
   * This ignores initialized, so an empty report counts as licensed. isCompatible does require
   * initialized.
   */
  public boolean isLicensed()
  {
  	return licenseFailures == 0;
  }
  
  public boolean isCompatible()
  {
  	return initialized && versionFailures == 0;
  }
}
