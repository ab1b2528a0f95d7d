package com.ralnoro.analytics.forecasting.rmi.modelspec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.forecasting.modelspec.Polynomial;

import org.junit.jupiter.api.Test;

/**
 * A filter copies its factors, also a polynomial that has no entries yet.
 */
public class PolyFilterRmiTest {

	@Test
	public void copiesEmptyPolynomial() throws Exception {
		PolyFilterRmi filter = new PolyFilterRmi(new Polynomial[] { new PolynomialRmi() });
		assertEquals(1, filter.getNumberOfFactors());
		assertEquals(0, filter.getFactors()[0].getOrders().length);
	}
}
