/*
 * Parses a filter that compares a data item whose name contains a blank and checks both the
 * identifiers it references and the text it writes back.
 */
package com.ralnoro.bidata.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import org.junit.jupiter.api.Test;

/** Parsing expressions: a data item name inside its braces is kept as written. */
class AbstractExpressionParserTest {

	@Test
	void dataItemNameKeepsItsSpaces() {
		FilterOperation filter = FilterExpressionParser.parse("eq(${Sales Date},'x')", new DataErrorHandler());

		// The identifier is the whole text between "${" and "}", blank included, not cut at the
		// space.
		assertEquals(Collections.singletonList("Sales Date"), filter.getReferencedDataItemIdentifiers());
		// Writing the filter back out reproduces the input exactly.
		assertEquals("eq(${Sales Date},'x')", filter.toString());
	}
}
