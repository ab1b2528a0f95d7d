package com.ralnoro.bireport.models.expression;

import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.rom.expression.RomFilterExpression;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): FilterExpression.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class FilterExpression extends ReportElement {

    public static FilterExpression getInstance(RomFilterExpression romFilterExpression) {
        throw new UnsupportedOperationException("getInstance: the report model conversion is the platform's");
    }

    public void loadFromRomBean(RomFilterExpression romFilterExpression) {
        throw new UnsupportedOperationException("loadFromRomBean: the report model conversion is the platform's");
    }

    public String toPrefixNotation() {
        throw new UnsupportedOperationException("toPrefixNotation: the report model conversion is the platform's");
    }
}
