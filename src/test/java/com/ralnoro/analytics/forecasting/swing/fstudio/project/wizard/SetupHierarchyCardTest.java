/*
 * Checks that clicking the radio button whose action command is NO_HIERARCY selects it and
 * disables the list of hierarchy levels on the card.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/**
 * The older project wizard's hierarchy card: choosing no hierarchy turns the hierarchy setup off.
 */
public class SetupHierarchyCardTest {

  @Test
  void choosingNoHierarchyDisablesTheLevels() {
    SetupHierarchyCard card = new SetupHierarchyCard();
    // The button is looked up by its action command, not its label, so the test does not depend on
    // the displayed text.
    JRadioButton none = (JRadioButton) ApplicationLauncherTest.find(card, c -> c instanceof JRadioButton
        && SetupHierarchyCard.NO_HIERARCY.equals(((JRadioButton) c).getActionCommand()));
    JList levels = (JList) ApplicationLauncherTest.find(card, c -> c instanceof JList);

    none.doClick();

    assertTrue(none.isSelected());
    assertFalse(levels.isEnabled());
  }
}
