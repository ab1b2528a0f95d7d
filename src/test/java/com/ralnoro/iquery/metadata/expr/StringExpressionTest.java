/*
 * Checks that two StringExpressions without text are equal and hash alike, since the HashSet keeps
 * only one of them, and that one with text differs from one without.
 */
package com.ralnoro.iquery.metadata.expr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** Equality of text expressions. */
class StringExpressionTest {

	@Test
	void expressionsWithoutTextCanBeComparedAndHashed() {
		Set<StringExpression> set = new HashSet<StringExpression>();
		set.add(new StringExpression());
		set.add(new StringExpression());
		assertEquals(1, set.size());
		StringExpression named = new StringExpression();
		named.setText("x");
		assertFalse(named.equals(new StringExpression()));
	}
}
