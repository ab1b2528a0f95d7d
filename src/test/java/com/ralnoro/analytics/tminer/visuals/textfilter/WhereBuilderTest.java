package com.ralnoro.analytics.tminer.visuals.textfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The text filter's where clause builder: which operand of a piece is a variable's label. */
class WhereBuilderTest {

	@Test
	void labelCountsOnlyAsTheOperandLeftOfAnOperator() {
		WhereBuilder wb = new WhereBuilder();
		String where = "(Role = 'Noun') & (Frequency ^= 3) | (Keep ^<= 'Y')";
		assertTrue(wb.isVarLabelInPieceofWhereClause(where, "Role"));
		assertTrue(wb.isVarLabelInPieceofWhereClause(where, "frequency"));
		assertTrue(wb.isVarLabelInPieceofWhereClause(where, "Keep"));
		assertFalse(wb.isVarLabelInPieceofWhereClause(where, "Noun"));
		// negated and two-character operators are found before the plain ones they contain
		assertEquals(5, wb.getIndexOfOperator("Keep ^<= 'Y'"));
		assertEquals(-1, wb.getIndexOfOperator("Keep"));
		wb.dispose();
	}

	@Test
	void labelLeftOfGreaterOrEqualIsFound() {
		WhereBuilder wb = new WhereBuilder();
		assertTrue(wb.isVarLabelInPieceofWhereClause("(Frequency >= 3)", "Frequency"));
		wb.dispose();
	}

	@Test
	void labelAfterDoubleOpeningParenthesisIsFound() {
		WhereBuilder wb = new WhereBuilder();
		assertTrue(wb.isVarLabelInPieceofWhereClause("((Role = 'Noun') & (Keep = 'Y'))", "Role"));
		wb.dispose();
	}
}
