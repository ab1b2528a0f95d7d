package com.ralnoro.analytics.forecasting.client.impl.events;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Equality of events that differ only in how their description or SAS name was left unset.
 */
public class ForecastingEventImplTest {

  @Test
  void anUnsetDescriptionEqualsAnEmptyOne() {
    PointEventImpl first = new PointEventImpl();
    first.setUserName("promo");
    PointEventImpl second = new PointEventImpl();
    second.setUserName("promo");
    // Reading the description turns the unset value into "".
    second.getDescription();

    assertTrue(first.equals(second));
    assertTrue(second.equals(first));
  }

  @Test
  void aMissingSasNameOnEitherSideIsADifference() {
    PointEventImpl named = new PointEventImpl();
    named.setUserName("promo");
    PointEventImpl unnamed = new PointEventImpl();
    unnamed.setUserName("promo");
    unnamed.setSASName(null);

    assertFalse(unnamed.equals(named));
    assertFalse(named.equals(unnamed));
  }
}
