/*
 * Compiles code-node expressions against one variable list and function table, runs them in an
 * execution context with a client time zone, and checks the values left in the variables. Each
 * test adds the variables it assigns to vars before it calls run, which compiles and executes
 * against that same list. The tests cover operator precedence and the difference between comparing
 * and assigning, boundary cases of built-ins such as intck, intnx, iqr, like, find and catx,
 * integer overflow, and a date literal that falls in a daylight-saving gap.
 */
package com.ralnoro.analytics.ph.common.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.exception.IntegerOverflowEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.Arrays;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

/** A code node's expression compiled and run as the decision server does. */
class ExpressionTest
{
    /**
     * JUnit 5 creates a new instance for each test method, so every test starts with a fresh
     * variable list and function table.
     */
    private final VariableList vars = VariableListLoader.createVariableList();
    private final FunctionTable functions = new FunctionTable();

    /**
     * Uses UTC as the client time zone unless a test passes another one.
     */
    private Object run(String exp)
    {
        return run(exp, "UTC");
    }

    private Object run(String exp, String clientTimeZone)
    {
        // The expression is compiled again on every call, so it sees the variables the test added
        // just before.
        ParseTree tree = ParseTree.compileExpressionForCodeNode(exp, vars, functions);
        return tree.exec(new ParseTreeExecutionContext(vars, functions, clientTimeZone, Logger.getLogger(ExpressionTest.class)));
    }

    @Test
    void codeNodeAssignsThroughBranchesFunctionsAndDates()
    {
        VariableListLoader.add(vars, new Variable("age", DataTypes.INT, false, 42L));
        VariableListLoader.add(vars, new Variable("name", DataTypes.STRING, false, "Ann"));
        VariableListLoader.add(vars, new Variable("offer", DataTypes.STRING, false));
        VariableListLoader.add(vars, new Variable("months", DataTypes.INT, false));

        // age 42 is at least 18 and Ann is not Bob, so offer becomes ANN-gold. intck counts two
        // month boundaries from January to 15 March, and 2 * 2 ** 2 gives 8 only if ** binds
        // tighter than *, since (2 * 2) ** 2 would be 16.
        run("if age >= 18 && name != 'Bob' then offer = upcase(name) || \"-gold\"; else offer = 'none';"
            + " months = intck('month', '01JAN2020'd, '15MAR2020'd) * 2 ** 2;");

        assertEquals("ANN-gold", vars.getReference("offer").getValue());
        assertEquals(8L, vars.getReference("months").getValue());
    }

    @Test
    void comparisonAndAssignmentAreKeptApart()
    {
        VariableListLoader.add(vars, new Variable("flag", DataTypes.BOOLEAN, false));
        // Here 3 <> 4 is true, not (2 == 3) is true and the mnemonic 1 le 1 is true, so flag is
        // TRUE.
        run("flag = 3 <> 4 and not (2 == 3) and 1 le 1;");
        assertEquals(Boolean.TRUE, vars.getReference("flag").getValue());

        // '=' assigns, so a lone comparison written with it is a type error, located in the text
        SemanticException ex = assertThrows(SemanticException.class, () -> run("flag = 1 = 2;"));
        assertEquals(1, ex.getLine());
        assertTrue(ex.getMessage().startsWith("Line 1, column "), ex.getMessage());
    }

    @Test
    void intervalsCountBoundariesAndMoveToTheirStart()
    {
        VariableListLoader.add(vars, new Variable("n", DataTypes.INT, true));
        VariableListLoader.add(vars, new Variable("d", DataTypes.DATETIME, false));
        // The cases run in order: 1 Jan 2022 is a Saturday, so reaching Sunday crosses one week
        // start. 31 Mar to 1 Apr crosses one quarter. 23:00 to 01:00 crosses one midnight. MONTH2
        // counts one two-month interval from January to March. Going from 2 Jan 2020 back to 31
        // Dec 2019 crosses one year start backwards, which gives -1. intnx with 0 moves Wednesday
        // 5 Jan 2022 to the start of its week.
        run("n = {intck('week', '01JAN2022'd, '02JAN2022'd), intck('qtr', '31MAR2020'd, '01APR2020'd),"
            + " intck('dtday', '01JAN2020:23:00:00'dt, '02JAN2020:01:00:00'dt), intck('MONTH2', '01JAN2020'd, '01MAR2020'd),"
            + " intck('year', '02JAN2020'd, '31DEC2019'd)};"
            + " d = intnx('week', '05JAN2022'd, 0);");

        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, -1L), vars.getReference("n").getValue());
        Calendar d = (Calendar) vars.getReference("d").getValue();
        assertEquals(2, d.get(Calendar.DAY_OF_MONTH)); // the Sunday that starts the week
        assertEquals(Calendar.JANUARY, d.get(Calendar.MONTH));
    }

    @Test
    void interquartileRangeOfManyAndOfFewValues()
    {
        VariableListLoader.add(vars, new Variable("q", DataTypes.FLOAT, true));
        // Three equal values give a spread of 0 instead of failing for having too few values.
        run("q = {iqr(1, 2, 3, 4, 5, 6, 7, 8), iqr(7, 7, 7)};");
        assertEquals(Arrays.asList(4.0, 0.0), vars.getReference("q").getValue());
    }

    @Test
    void yearsBetweenDatesAcrossALeapDay()
    {
        VariableListLoader.add(vars, new Variable("y", DataTypes.INT, false));
        // The span from 1 March 2020 to 1 March 2021 holds 365 days, and the INT result is 1.
        run("y = yrdif('01MAR2020'd, '01MAR2021'd);");
        assertEquals(1L, vars.getReference("y").getValue());
    }

    @Test
    void combinationsThatFitAndTruncationTowardZero()
    {
        VariableListLoader.add(vars, new Variable("c", DataTypes.INT, false));
        VariableListLoader.add(vars, new Variable("t", DataTypes.FLOAT, false));
        // The result is checked exactly, though 30 factorial alone would not fit in a long.
        // trunc(-3.7) gives -3.0, moving toward zero where floor would give -4.
        run("c = comb(30, 15); t = trunc(-3.7);");
        assertEquals(155117520L, vars.getReference("c").getValue());
        assertEquals(-3.0, vars.getReference("t").getValue());
    }

    @Test
    void likeTriesEveryPlaceAPercentSignCanEnd()
    {
        VariableListLoader.add(vars, new Variable("m", DataTypes.BOOLEAN, true));
        // In 'abcb' the % has to stop after abc so that the final b matches. In 'aXbc' the % takes
        // X and the _ takes b. 'abc' fails because its last character is c.
        run("m = {like('abcb', '%b'), like('aXbc', 'a%_c'), like('abc', '%b')};");
        assertEquals(Arrays.asList(true, true, false), vars.getReference("m").getValue());
    }

    @Test
    void likeTakesAPatternEndingInAnEscapedEscapeCharacter()
    {
        VariableListLoader.add(vars, new Variable("m", DataTypes.BOOLEAN, false));
        // With ! as the escape, the pattern !! matches a single literal ! at the end of a!.
        run("m = like('a!', 'a!!', '!');");
        assertEquals(Boolean.TRUE, vars.getReference("m").getValue());
    }

    @Test
    void aDatetimeBefore1960FallsOnItsOwnDay()
    {
        VariableListLoader.add(vars, new Variable("d", DataTypes.FLOAT, false));
        // Noon on 31 Dec 1959 is half a day before the 1960 epoch. The expected date is -1, where
        // cutting -0.5 toward zero would give 0.
        run("d = datetimetosasdate('31DEC1959:12:00:00'dt);");
        assertEquals(-1.0, vars.getReference("d").getValue());
    }

    @Test
    void findTakesADecimalStartAndScanAZeroPosition()
    {
        VariableListLoader.add(vars, new Variable("p", DataTypes.INT, true));
        VariableListLoader.add(vars, new Variable("w", DataTypes.STRING, false));
        // A search that starts at position 3 finds the bc at 5, and so does the case-insensitive
        // search for BC. scan with word number 0 gives a single blank here, not an error.
        run("p = {find('abcabc', 'bc', 3.0), find('abcabc', 'BC', 3.0, 'i')}; w = scan('a b c', 0);");
        assertEquals(Arrays.asList(5L, 5L), vars.getReference("p").getValue());
        assertEquals(" ", vars.getReference("w").getValue());
    }

    @Test
    void notBetweenNegatesTheRangeTest()
    {
        VariableListLoader.add(vars, new Variable("outside", DataTypes.BOOLEAN, false));
        VariableListLoader.add(vars, new Variable("inside", DataTypes.BOOLEAN, false));
        // 7 lies outside 1 to 5, so outside is TRUE. 3 lies inside it, so inside is FALSE.
        run("outside = 7 not between 1 and 5; inside = 3 not between 1 and 5;");

        assertEquals(Boolean.TRUE, vars.getReference("outside").getValue());
        assertEquals(Boolean.FALSE, vars.getReference("inside").getValue());
    }

    @Test
    void integerResultsStayUnsignedOrReportOverflow()
    {
        VariableListLoader.add(vars, new Variable("n", DataTypes.INT, false));
        // bnot(0) sets all 32 bits and yields 4294967295, which is 2^32 - 1 and not -1.
        run("n = bnot(0);");
        assertEquals(4294967295L, vars.getReference("n").getValue());

        // 2**32 * 2**31 is 2**63, one past the largest integer
        assertThrows(IntegerOverflowEvaluationException.class, () -> run("n = 4294967296 * 2147483648;"));
    }

    @Test
    void catxSkipsBlankValues()
    {
        VariableListLoader.add(vars, new Variable("s", DataTypes.STRING, false));
        // The blank second value is dropped, so the separator appears only once, between a and b.
        run("s = catx('-', 'a', '  ', 'b');");
        assertEquals("a-b", vars.getReference("s").getValue());
    }

    @Test
    void dateLiteralInTheClientsSpringForwardGapIsAssigned()
    {
        VariableListLoader.add(vars, new Variable("d", DataTypes.DATETIME, false));
        // The literal has no zone of its own, so it is read in the client zone passed to run.
        run("d = '2020-03-08T02:30:00'dt;", "America/New_York");

        // 02:30 does not exist that night in New York; the clock reads 03:30 EDT
        Calendar d = (Calendar) vars.getReference("d").getValue();
        // 1583652600000 ms is 07:30 UTC on 8 March 2020.
        assertEquals(1583652600000L, d.getTimeInMillis());
    }
}
