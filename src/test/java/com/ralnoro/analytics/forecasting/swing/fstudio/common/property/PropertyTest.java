/*
 * Checks that a new Property starts enabled and shown, and that its hidden and enabled flags
 * change independently of each other.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PropertyTest {

  @Test
  void enabledAndHiddenAreSeparate() {
    Property property = new Property("lead", Object.class);
    assertTrue(property.isEnabled());
    assertFalse(property.isHidden(), "a new property is shown");

    property.setHidden(true);
    property.setEnabled(false);
    assertTrue(property.isHidden());
    assertFalse(property.isEnabled());
  }
}
