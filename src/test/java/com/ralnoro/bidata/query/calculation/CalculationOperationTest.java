package com.ralnoro.bidata.query.calculation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import com.ralnoro.bidata.error.DataErrorHandler;
import org.junit.jupiter.api.Test;

/** The result type of a calculation is taken from its operands when the operator declares none. */
class CalculationOperationTest {

	@Test
	void quotedTextGivesACharacterResult() {
		CalculationOperation calculation = new CalculationExpressionParser().parse("value('abc')", new DataErrorHandler());

		assertTrue(calculation.outputsCharacterColumnRecursive(new ArrayList<>()));
	}
}
