/*
 * Parses filter expressions against a column set whose one column is the measure Sales, rewrites
 * comparisons with the missing value "." and compares the resulting text.
 */
package com.ralnoro.bidata.query.filter.expression.function;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import org.junit.jupiter.api.Test;

/** Filters on a numeric item compared with a missing value are rewritten into missing-value tests. */
class FilterOperationTest {

	private static String cleanedForMissing(String expression) {
		DataErrorHandler errors = new DataErrorHandler();
		LasrColumnSet columns = new LasrColumnSet(new ArrayList<>(),
				Collections.singletonList(MeasureColumn.getInstanceForCount("Sales", null, "Sales", "Sales")), null, null);
		FilterOperation filter = FilterExpressionParser.parse(expression, errors);
		// The rewrite changes the parsed filter in place, and the result is read from its toString
		// afterwards.
		filter.cleanExpressionForMissing(columns, errors);
		return filter.toString();
	}

	@Test
	void notEqualToMissingKeepsTheRowsThatAreNotMissing() {
		// A not-equal test against "." becomes isnotmissing.
		assertEquals("isnotmissing(${Sales})", cleanedForMissing("ne(${Sales},.)"));
		// In notin, the missing value becomes an isnotmissing test while each other value becomes
		// a ne test, all joined under and in their original order.
		assertEquals("and(ne(${Sales},1),isnotmissing(${Sales}),ne(${Sales},3))", cleanedForMissing("notin(${Sales},1,.,3)"));
	}
}
