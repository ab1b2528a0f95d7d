package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.prefs.Preferences;

/**
 * This command saves the string preference value under the specified key.
 */
public class UserPreferenceSaveCommand extends ThreadedCommand {
   
   private String _prefKey;
   private String _prefValue;
   
   /**
    * C'tor.
    * @param prefKey the preference key, must be not null
    * @param prefValue the value to save; if null, the preference is removed
    * @throws IllegalArgumentException if prefKey is null
    */
   public UserPreferenceSaveCommand(String prefKey, String prefValue) {
      if (prefKey == null) {
         throw new IllegalArgumentException("null prefKey"); //$NON-NLS-1$
      }
      _prefKey = prefKey;
      _prefValue = prefValue;
   }
   
   /**
    * Runs the command.
    * @throws Exception if an error occurs.
    */
   @Override   
   protected void execute() throws Exception {
      WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
      Preferences prefs = app.getUserPreferences();
      // A null value removes the key, because Preferences.put rejects null values.
      if (_prefValue == null) {
         prefs.remove(_prefKey);
      } else {
         prefs.put(_prefKey, _prefValue);
      }
      // Writes the change to the backing store now; a BackingStoreException propagates out of
      // execute.
      prefs.flush();
   }
}
