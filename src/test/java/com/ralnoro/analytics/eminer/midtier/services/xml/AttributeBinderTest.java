/*
 * convert turns a 30-digit number into a BigInteger without losing any digits, a value far beyond
 * the range of a long.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class AttributeBinderTest {

	@Test
	void aLargeWholeNumberKeepsEveryDigitForABigIntegerSetter() {
		assertEquals(new BigInteger("123456789012345678901234567890"),
				AttributeBinder.convert("123456789012345678901234567890", BigInteger.class));
	}
}
