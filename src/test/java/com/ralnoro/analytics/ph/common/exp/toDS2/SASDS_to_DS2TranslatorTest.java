/*
 * Translates code-node expressions into DS2 using a symbol table of typed variables, and compares
 * the exact output text, spaces included.
 */
package com.ralnoro.analytics.ph.common.exp.toDS2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import org.junit.jupiter.api.Test;

/** A code node's expression translated to DS2 code. */
class SASDS_to_DS2TranslatorTest
{
    @Test
    void expressionBecomesDS2()
    {
        SymbolTable symbols = new SymbolTable();
        symbols.put(new Variable("born", DataTypes.DATETIME, false));
        symbols.put(new Variable("name", DataTypes.STRING, false));
        symbols.put(new Variable("tags", DataTypes.STRING, true));

        // The expected text shows each mapping. The int n declaration moves to a DCL at the front.
        // A datetime comparison becomes a _dtUtils.datetimeCompare call that takes the date as
        // quoted text. && becomes &, and != . becomes ^MISSING. Both the indexed assignment and
        // arrayAdd become add calls, and upcase becomes UPCASE.
        String ds2 = new SASDS_to_DS2Translator(SASDS_to_DS2Translator.UseContext.YES).translate(
            "if born > '01JAN2000'd && name != . then tags[1] = upcase(name); arrayAdd(tags, 'x'); int n; n = 2;",
            symbols);

        assertEquals("DCL int n;"
            + "if _dtUtils.datetimeCompare(born, '>', '01JAN2000') & ^MISSING(name) then tags.add(1, UPCASE(name));"
            + " tags.add('x');  n = 2;", ds2);
    }

    @Test
    void notBetweenDatesIsNegated()
    {
        SymbolTable symbols = new SymbolTable();
        symbols.put(new Variable("born", DataTypes.DATETIME, false));
        symbols.put(new Variable("outside", DataTypes.BOOLEAN, false));

        String ds2 = new SASDS_to_DS2Translator(SASDS_to_DS2Translator.UseContext.YES).translate(
            "outside = born not between '01JAN2000'd and '31DEC2000'd;", symbols);

        // not between becomes ^ applied to an inclusive >= and <= pair of comparisons joined by &.
        assertEquals("outside = ^ (_dtUtils.datetimeCompare(born, '>=', '01JAN2000')"
            + " & _dtUtils.datetimeCompare(born, '<=', '31DEC2000'));", ds2);
    }
}
