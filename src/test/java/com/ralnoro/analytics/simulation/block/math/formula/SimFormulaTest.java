package com.ralnoro.analytics.simulation.block.math.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SimFormulaTest {

    @Test
    void evaluatesOperatorsFunctionsAndVariablesAsTheyChange() throws ParseException {
        SimFormula f = new SimFormula();
        Variable x = f.declareVariable("x", ValueType.NUMERIC_VALUE);
        f.setExpression("min(x - 0.5, 5) * 2 + cond(2 < 1, 1, 2) - 10 / 4 % 2");
        f.validate();
        x.setValue(3);
        f.evaluate(null);
        assertEquals(2.5 * 2 + 2 - 0.5, f.getResult().getDoubleValue(), 1e-12);
        x.setValue(20);
        f.evaluate(null);
        assertEquals(5 * 2 + 2 - 0.5, f.getResult().getDoubleValue(), 1e-12);
    }

    @Test
    void comparesDottedAttributeNamesAndBooleans() throws ParseException {
        SimFormula f = new SimFormula();
        Variable a = f.declareVariable("Attribute.x", ValueType.NUMERIC_VALUE);
        f.setExpression("Attribute.x == 5 && !(Attribute.x > 6) || false");
        f.validate();
        a.setValue(5);
        f.evaluate(null);
        assertEquals(ValueType.BOOLEAN_VALUE, f.getResult().getValueType());
        assertEquals(true, f.getResult().getBooleanValue());
        a.setValue(4);
        f.evaluate(null);
        assertEquals(false, f.getResult().getBooleanValue());
    }

    @Test
    void rejectsBadFormulasAndUnvalidatedEvaluation() {
        SimFormula f = new SimFormula();
        f.setExpression("y + 1");
        assertThrows(ParseException.class, f::validate);
        f.setExpression("min(1, 2");
        assertThrows(ParseException.class, f::validate);
        f.setExpression("abs(1, 2)");
        assertThrows(ParseException.class, f::validate);
        f.setExpression("1 == \"a\"");
        assertThrows(ParseException.class, f::validate);
        f.setExpression("1 + 1");
        assertThrows(IllegalArgumentException.class, () -> f.evaluate(null));
    }
}
