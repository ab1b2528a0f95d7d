/*
 * Checks that cloning an IN condition leaves the original's comparison list holding the very same
 * objects in the same order. assertSame compares identity, so an equal copy in the original's list
 * would fail.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.iquery.metadata.expr.StringExpression;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The IN condition: its list of comparison values. */
class SimpleConditionalExpression_InTest {

	@Test
	void cloneLeavesTheOriginalsValuesInPlace() throws Exception {
		StringExpression a = new StringExpression();
		a.setText("'A'");
		StringExpression b = new StringExpression();
		b.setText("'B'");
		SimpleConditionalExpression_In in = new SimpleConditionalExpression_In();
		in.setComparisonList(Arrays.asList(a, b));

		in.clone();

		assertSame(a, in.getComparisonList().get(0));
		assertSame(b, in.getComparisonList().get(1));
	}
}
