package com.ralnoro.analytics.forecasting.swing.fstudio.preference;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/**
 * The preference manager stores view settings under the view key followed by the setting name.
 */
public class PreferenceManagerTest {

  @Test
  void aValueSetForARegisteredViewIsStoredAsGiven() throws Exception {
    String view = ForecastStudioClientPreference.FORECASTING_VIEW;
    String setting = ForecastStudioClientPreference.RIDESIDE_SPLITPANE_LOCATION;
    Preferences store = Preferences.userNodeForPackage(PreferenceManager.class);
    String before = store.get(view + setting, null);
    try {
      // The view's own listener reports the location it had when it last saved.
      PreferenceManager.getInstance().getPreferences(new PreferenceListener() {
        public Hashtable savePreferences() {
          Hashtable values = new Hashtable();
          values.put(setting, "300");
          return values;
        }
      }, view);

      PreferenceManager.getInstance().setPreference(setting, "450", view);

      assertEquals("450", store.get(view + setting, null));
    } finally {
      if (before == null) store.remove(view + setting);
      else store.put(view + setting, before);
    }
  }
}
