package com.ralnoro.analytics.forecasting.rmi.events;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.forecasting.events.EventException;

import org.junit.jupiter.api.Test;

/**
 * A combination without simple events is invalid, whether or not its list was ever read.
 */
public class EventCombinationRmiTest {

	@Test
	public void combinationWithoutSimpleEventsFailsValidation() {
		EventCombinationRmi combination = new EventCombinationRmi();
		assertThrows(EventException.class, () -> combination.validate());
	}
}
