/*
 * Clicks Next twice on the demo wizard and checks that the last page's text area lists the value
 * typed on the first page, and that Finish becomes enabled. A recursive finder walks the component
 * tree to reach the buttons, the text field and the text area.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.demowizard;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class DemoWizardTest {

  /**
   * Searches depth first for the first component of the given type whose name or button text
   * equals nameOrText. A null nameOrText matches the first component of that type. Returns null
   * when nothing matches.
   */
  private static <T extends Component> T find(Container c, Class<T> type, String nameOrText) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && (nameOrText == null || nameOrText.equals(child.getName())
          || (child instanceof AbstractButton && nameOrText.equals(((AbstractButton) child).getText())))) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type, nameOrText);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void lastPageListsWhatTheFirstPageTook() {
    // Real windows are needed, so the test is skipped on a headless display.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    DemoWizard wizard = new DemoWizard("Demo", false);
    try {
      AbstractButton next = find(wizard.getContentPane(), AbstractButton.class, "Next >");
      assertTrue(next.isEnabled());
      assertFalse(find(wizard.getContentPane(), AbstractButton.class, "Finish").isEnabled());
      find(wizard.getContentPane(), JTextField.class, "value1").setText("42");
      next.doClick();
      next.doClick();
      assertTrue(find(wizard.getContentPane(), TextArea.class, null).getText().contains("value1=42"));
      assertTrue(find(wizard.getContentPane(), AbstractButton.class, "Finish").isEnabled());
    } finally {
      wizard.dispose();
    }
  }
}
