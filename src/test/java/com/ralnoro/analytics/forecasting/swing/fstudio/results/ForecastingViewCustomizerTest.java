package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The results customizer before a preferences holder is set, as the scenario tables first create it.
 */
public class ForecastingViewCustomizerTest {

  @Test
  void dataTableFormatFallsBackToTheDefaultsWithoutPreferences() {
    assertEquals("NLNUM12.3", new ForecastingViewCustomizer().getNumberFormatForDataTable());
  }
}
