package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.representations.SASCodeDebugSettings;

/**
 * Interface providing methods for getting SAS code Debug Settings.
 * 
 */
public interface DebugSettingsHelper {
  
  /**
   * Returns SAS Code Debug settings made up of the input parameters.
   * 
   * Debug settings:
   * 1.   MPrint - controls printing of additional messages in the log when macro code is executed in SAS.
   * 2.   SymbolGen - controls whether macro variables resolved by the macro processor will be printed in the log.
   * This only has an effect if MPrint is also enabled. 
   * 3.   Info - the INFO debug setting passed to the SAS code.
   * 4.   Details - the DETAILS debug setting passed to the SAS code.
   * @param mPrintEnabled the enabled or disabled position of this item in the SAS Code Debug settings.
   * @param symbolGenEnabled the enabled or disabled position of this item in the SAS Code Debug settings.
   * @param infoEnabled the enabled or disabled position of this item in the SAS Code Debug settings.
   * @param detailsEnabled the enabled or disabled position of this item in the SAS Code Debug settings.
   * @return The SAS Code Debug settings made up of the input parameters as a SASCodeDebugSettings object.
   */
  SASCodeDebugSettings buildSASCodeDebugSettings(String mPrintEnabled, 
      String symbolGenEnabled, String infoEnabled, String detailsEnabled);
}
