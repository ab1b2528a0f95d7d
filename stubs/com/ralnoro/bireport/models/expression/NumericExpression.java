package com.ralnoro.bireport.models.expression;

import com.ralnoro.bireport.models.rom.expression.RomValueExpression;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): NumericExpression.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class NumericExpression extends ValueExpression {

    public static ValueExpression getInstance(RomValueExpression romValueExpression) {
        throw new UnsupportedOperationException("getInstance: the report model conversion is the platform's");
    }
}
