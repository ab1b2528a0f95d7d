/*
 * Checks that IRiskObjectUtil.newlineNameClause quotes each name and joins the names with a
 * newline followed by a comma, even when one name is much longer than the others. The expected
 * text is built from the same names, so only the quoting and separators are compared.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The name clause that the risk objects' bulk queries split over lines.
 */
class IRiskObjectUtilTest
{
    @Test
    void nameClauseEndsWhenANameIsLongerThanOneLine()
    {
        final List<String> names = Arrays.asList(repeat('A', 50), repeat('B', 50), repeat('C', 120));
        // assertTimeoutPreemptively runs the call on another thread and fails after ten seconds,
        // so a call that never returns fails the test instead of stalling the whole run.
        String clause = assertTimeoutPreemptively(Duration.ofSeconds(10),
                                                  () -> new IRiskObjectUtil().newlineNameClause(names));
        assertEquals("\"" + names.get(0) + "\"\n,\"" + names.get(1) + "\"\n,\"" + names.get(2) + "\"", clause);
    }

    private static String repeat(char c, int n)
    {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
