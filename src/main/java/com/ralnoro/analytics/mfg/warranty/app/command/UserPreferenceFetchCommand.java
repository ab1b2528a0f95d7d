package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.prefs.Preferences;

/**
 * This command fetches the string preference value associated with the 
 * specified key, and calls back its listener with the result.
 */
public class UserPreferenceFetchCommand extends ThreadedCommand {
   
   private String _prefKey;
   private String _defaultValue;
   private UserPreferenceListener _listener;
   /**
    * Stays null until execute has run; it is also what getPreferenceValue returns.
    */
   private String _prefValue;
   
   /**
    * C'tor.
    * @param prefKey the preference key, must be not null
    * @param defaultValue the value to report if no value is found, may be null
    * @param listener a listener to report the result to, may be null
    */
   public UserPreferenceFetchCommand(String prefKey, String defaultValue, UserPreferenceListener listener) {
      if (prefKey == null) {
         throw new IllegalArgumentException("null prefKey"); //$NON-NLS-1$
      }
      _prefKey = prefKey;
      _defaultValue = defaultValue;
      _listener = listener;
   }
   
   /**
    * Runs the command.
    * @throws Exception if an error occurs.
    */
   @Override
   protected void execute() throws Exception {
     WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
      Preferences prefs = app.getUserPreferences();
      // Returns the default when the key has no value, so the result is null if both are absent.
      _prefValue = prefs.get(_prefKey, _defaultValue);
      if (_listener != null) {
         // With no listener the value is only reachable through getPreferenceValue.
         AppUtil.runSyncSWT(new Runnable() {
            public void run() {
               // The field is read here rather than a local because it is set before this Runnable
               // is created.
               _listener.handlePreference(_prefKey, _prefValue);
            }
         });
      }
   }
   
   /**
    * Returns the value of the preference, or the default value if not found. This method 
    * should be called after the command executes, by the callback.
    * @return the value of the preference, or the default value if not found
    */
   public String getPreferenceValue() { 
      // Null until execute has run, or when the key is absent and the default was null.
      return _prefValue; 
   }
   
   /** 
    * The caller may optionally register a listener, which will be called 
    * on the SWT thread after the command retrieves the preference value.
    */
   public interface UserPreferenceListener {
      /**
       * Notifies the listener of the value for a particular preference.
       * @param key the preference key
       * @param value the preference value, or the default value if not found
       */
      void handlePreference(String key, String value);
   }
}
