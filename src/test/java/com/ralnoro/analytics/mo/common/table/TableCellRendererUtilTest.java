package com.ralnoro.analytics.mo.common.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The optimization client's cell text (007): line breaks and tabs of a cell become blanks. */
class TableCellRendererUtilTest {

    @Test
    void lineBreakPairsAndTabsBecomeBlanksAndLoneBreaksStay() {
        assertEquals("Line1 Lin2 Line3", TableCellRendererUtil.removeSpecialCharacters("Line1\r\nLin2\r\nLine3"));
        assertEquals("a b\nc", TableCellRendererUtil.removeSpecialCharacters("a\tb\nc"));
    }
}
