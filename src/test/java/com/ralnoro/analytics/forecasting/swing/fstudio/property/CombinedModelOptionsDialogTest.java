/*
 * Checks that the alpha spinner in the combined model options dialog, built from a stored alpha of
 * 0.05, steps up to 0.06.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

/**
 * The combined model options: the stored alpha of the encompassing test can be stepped.
 */
public class CombinedModelOptionsDialogTest {

  @Test
  void storedAlphaStepsUpByOneHundredth() {
    CombinationModelOptions options = new CombinationModelOptions();
    options.setCOMBINE_ENCOMPASS_ALFA_OPTION_flt(0.05f);
    CombinedModelOptionsDialog dialog = new CombinedModelOptionsDialog(options, new JCheckBox());
    // The alpha spinner is taken to be the first spinner in the view whose value is a number below
    // 1.
    JSpinner alpha = (JSpinner) ApplicationLauncherTest.find((Container) dialog.getViewComponent(),
        c -> c instanceof JSpinner && ((JSpinner) c).getValue() instanceof Number
            && ((Number) ((JSpinner) c).getValue()).doubleValue() < 1);

    // getNextValue asks the spinner model for one step up without changing the value. The
    // tolerance allows for the float 0.05f, which is not exactly 0.05.
    assertEquals(0.06, ((Number) alpha.getNextValue()).doubleValue(), 1e-9);
  }
}
