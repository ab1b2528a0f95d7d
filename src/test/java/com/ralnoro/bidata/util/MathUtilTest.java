/*
 * Checks mod and round on values where plain int or double arithmetic would go wrong.
 */
package com.ralnoro.bidata.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The arithmetic of report calculations. */
class MathUtilTest {

	@Test
	void modOfAQuotientBeyondTheIntRange() {
		// 10000000000 / 3 exceeds the int range; the remainder is 1.
		assertEquals(1.0, MathUtil.mod(10000000000.0, 3.0), 0.0);
	}

	@Test
	void roundHalfUpOnAHalfStep() {
		assertEquals(1.01, MathUtil.round(1.005, 0.01), 0.0);
	}
}
